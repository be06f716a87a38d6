/*
 * Asks for runtime permissions one dialog at a time and, when the sequence ends, hands the
 * permissions denied along the way to the interface's deniedPermissionsCallback.
 * requestPermissions builds the working list, folds the storage and location pairs into single
 * entries and requests the first entry. The host must pass each result to
 * requestPermissionsResult, which requests the next entry until the list is used up. Every result
 * raises a per-permission dialog count in SharedPreferences, and getDeniedPermissions uses those
 * counts to stop asking for permissions refused for good.
 */
package com.weltaria.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.weltaria.common.utils.DBTLogger;
import com.weltaria.common.utils.PreVersionHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPermissionHelper {
    public static final String TAG="DBT-CommonPermissionHelper";
    /**
     * Used for every dialog this helper starts; requestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_PERMISSION_CODE = 2433;
    /**
     * Key prefix for the stored dialog counts, so READ_EXTERNAL_STORAGE is counted under
     * "showNum_android.permission.READ_EXTERNAL_STORAGE".
     */
    public static String SP_KEY_PERMISSIONS_DIALOG_NUM = "showNum_";

    private final Activity mActivity;
    private final CommonPermissionInterface mPermissionInterface;
    /**
     * Denied permissions gathered from results in the current sequence; emptied each time it is
     * reported.
     */
    private final List<String> deniedPermissionList;
    private String curRequestPermission;
    /**
     * Position in deniedPermissions of the entry whose dialog is showing; doRequestPermis
     * increments it once per result callback.
     */
    private int curPermissionIndex=0;
    //权限组类型
    private boolean isContainWrite,isContainRead,isContainCoarse,isContainFine;

    private final ArrayList<String> deniedPermissions = new ArrayList<>();

    public CommonPermissionHelper(@NonNull Activity activity, CommonPermissionInterface permissionInterface) {
        this.deniedPermissionList = new ArrayList<>();
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
    }

    /**
     * With nothing left to ask, the callback fires at once without any dialog, carrying whatever
     * denials are collected (none on a fresh helper).
     */
    public void requestPermissions() {
        curPermissionIndex = 0;
        curRequestPermission = "";
        String[] deniedPermissions = getDeniedPermissions();
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            mPermissionInterface.deniedPermissionsCallback(getDeniedPermissionList());
            return;
        }
        this.deniedPermissions.clear();
        this.deniedPermissions.addAll(Arrays.asList(deniedPermissions));
        //如果使用了我们的通用引导页，就把相机权限去掉
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            this.deniedPermissions.remove(Manifest.permission.CAMERA);
        }
        // The flags are taken before the pairs are folded, so doRequestItemPermission can still
        // tell which members of each pair were denied.
        isContainWrite = this.deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        isContainRead = this.deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        isContainFine = this.deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        isContainCoarse = this.deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Example: [READ, WRITE, CAMERA] becomes [READ, CAMERA], and the READ entry then asks for
        // both storage permissions in one dialog.
        if (isContainWrite && isContainRead) {
            this.deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (isContainFine && isContainCoarse) {
            this.deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (this.deniedPermissions.size() > 0) {
            doRequestItemPermission(this.deniedPermissions.get(0));
        }else {
            mPermissionInterface.deniedPermissionsCallback(getDeniedPermissionList());
        }

    }

    /**
     * 执行请求权限的动作，这里引入一个变量，用于每次回调回来时，标记当前请求的权限是哪个
     */
    private void doRequestItemPermission(String permission) {
        curRequestPermission = permission;

        String[] permissionRequest;
        // Storage and location entries expand to the members of their pair that were denied; for
        // example, if only WRITE was denied the request is {WRITE}.
        if (permission.contains("_EXTERNAL_STORAGE")) {
            if (isContainWrite && isContainRead) {
                permissionRequest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }else if (isContainWrite){
                permissionRequest = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }else {
                permissionRequest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        }else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
            if (isContainCoarse && isContainFine) {
                permissionRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
            }else if (isContainCoarse){
                permissionRequest = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
            }else {
                permissionRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            }
        }else {
            permissionRequest = new String[]{permission};
        }

        PermissionUtil.requestPermissions(mActivity, permissionRequest, REQUEST_PERMISSION_CODE);
    }

    /**
     * Returns true only when this call ended the sequence and the denials were reported; returns
     * false for a foreign request code or when another dialog was just started.
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log("申请权限回调回来1");
        //我们已经对权限进行了分类，通过这里回调回来的权限，需要根据分类结果进行请求原始权限
        if (requestCode == REQUEST_PERMISSION_CODE) {
            //解析结果，如果你需要的话 可以整合信息到新的数组中 返回给应用
            if(doRequestPermis(permissions,grantResults)){
                log("申请权限回调回来2");
                return false;
            }
            log("申请权限回调回来3");
            mPermissionInterface.deniedPermissionsCallback(getDeniedPermissionList());
            return true;
        }
        return false;
    }

    /**
     * Moves to the next entry; if one remains, it is requested before the current results are
     * recorded, and true is returned. Example with two entries: the first callback makes the index
     * 1, which is below 2, so the second dialog starts; the second callback makes it 2, records
     * its results and returns false.
     */
    private boolean doRequestPermis(@NonNull String[] permissions, @NonNull int[] grantResults) {
        log("开始 doRequestPermis："+curPermissionIndex+"<deniedPermissions.size>"+deniedPermissions.size());
        curPermissionIndex++;
        if (curPermissionIndex < deniedPermissions.size()) {
            log("开始申请："+deniedPermissions.get(curPermissionIndex));
            doRequestItemPermission(deniedPermissions.get(curPermissionIndex));
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionList.add(permissions[i]);
                }
                onEventPermissionResult(permissions[i],grantResult);
            }
            return true;
        }
        // A callback after the sequence ended pushes the index past the size, so its results are
        // not recorded, yet false is still returned and the caller reports again.
        if (curPermissionIndex == deniedPermissions.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionList.add(permissions[i]);
                }
                onEventPermissionResult(permissions[i],grantResult);
            }
        }
        return false;
    }


    /**
     * Every result, granted or denied, raises the stored count by one; only grants are sent as
     * app_permission_agree with the new count, so a first-time grant goes from 0 to 1 and is sent
     * with count 1.
     */
    private void onEventPermissionResult(String permission, int grantResult) {
        //这里不对权限组进行汇总，精确到权限即可
        int times = getPermissionDialogNum(permission);
        times = times + 1;
        setPermissionDialogNum(permission, times);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            log("触发了app_permission_agree 权限："+ permission+" dialog次数："+times);
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("name",permission);
            paramsMap.put("count",times);
            StatisticUtils.onNewEvent("app_permission_agree", paramsMap);
        }
    }

    public String getCurPermissionName(){
        if (curRequestPermission!=null&&!TextUtils.isEmpty(curRequestPermission)){
            return curRequestPermission;
        }
        return "";
    }

    /**
     * A permission with a stored count of 0 is kept even though its rationale flag is also false
     * before the first request, so the count separates never-asked permissions from refused ones.
     * Returns null only when PermissionUtil does.
     */
    public String[] getDeniedPermissions() {
        //这块不考虑权限分组，只精确到权限
        // 找出所有权限中尚未被授予的权限
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        //处理不需要再申请的权限，减少首次申请时的弹框次数
        if (deniedPermissions == null) {
            return null;
        }
        List<String> leftList = new ArrayList<>(Arrays.asList(deniedPermissions));
        List<String> canRemove = new ArrayList<>();
        for (int i=0; i < leftList.size(); i++){
            String permission = leftList.get(i);
            boolean shouldTip = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            int dialogNum = getPermissionDialogNum(permission);
            //已弹过框且不再提示说明，视为不再询问
            boolean canRepeatLast = dialogNum != 0 && !shouldTip;
            log("canRepeatLast..>"+permission+"<..>"+shouldTip+"<>"+dialogNum);
            if (canRepeatLast) {
                canRemove.add(permission);
            }
        }
        leftList.removeAll(canRemove);
        String[] tempDeniedPermissions = leftList.toArray(new String[0]);
        log("left..size...>"+tempDeniedPermissions.length);
        return tempDeniedPermissions;
    }

    private String[] getDeniedPermissionList(){
        String[] denied = deniedPermissionList.toArray(new String[0]);
        // Each answer holds only the denials collected since the last one.
        deniedPermissionList.clear();
        return denied;
    }

    private void setPermissionDialogNum(String permission, int num) {
        log("记录权限弹框次数  权限："+permission+" 次数："+num);
        SharedPreferencesUtil.getInstance().setInt(SP_KEY_PERMISSIONS_DIALOG_NUM + permission, num);
    }

    /**
     * Returns 0 for a permission never counted, which getDeniedPermissions reads as never asked.
     */
    private int getPermissionDialogNum(String permission) {
        return SharedPreferencesUtil.getInstance().getInt(SP_KEY_PERMISSIONS_DIALOG_NUM + permission, 0);
    }

    private void log(String log){
        DBTLogger.LogD(TAG,log);
    }


}
