/*
 * Asks for runtime permissions one dialog at a time and ends with a single verdict:
 * requestPermissionsSuccess when nothing needs asking or every result was granted, and
 * requestPermissionsFail when any result was denied. requestPermissions builds the working list
 * from getDeniedPermissions. The host must pass each result to requestPermissionsResult, which
 * requests the next entry until the list is used up. The request code comes from the interface,
 * and dialog counts are stored under the same key prefix as CommonPermissionHelper.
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

public class GamePermissionHelper {
    public static final String TAG="DBT-GamePermissionHelper";
    /**
     * Same prefix and key scheme as CommonPermissionHelper.
     */
    public static String SP_KEY_PERMISSIONS_DIALOG_NUM = "showNum_";

    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;
    private String curRequestPermission;
    private int curPermissionIndex=0;
    /**
     * True at the start of each run; any denied result of the run sets it to false.
     */
    boolean isAllGranted = true;
    private final ArrayList<String> deniedPermissions = new ArrayList<>();

    public GamePermissionHelper(@NonNull Activity activity, PermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
        log("初始化完成");
    }

    /**
     * Permissions that getDeniedPermissions drops as refused for good are not asked again and do
     * not count as a failure; if nothing remains, success is reported at once.
     */
    public void requestPermissions() {
        curPermissionIndex = 0;
        isAllGranted = true;
        String[] deniedPermissions = getDeniedPermissions();
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            mPermissionInterface.requestPermissionsSuccess();
            return;
        }
        this.deniedPermissions.clear();
        this.deniedPermissions.addAll(Arrays.asList(deniedPermissions));
        //如果使用了我们的通用引导页，就把相机权限去掉
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            this.deniedPermissions.remove(Manifest.permission.CAMERA);
        }
        // Unlike CommonPermissionHelper, no flags are kept: WRITE is dropped whenever READ is
        // present, since the storage entry always asks for both. Example: [READ, WRITE] becomes
        // [READ], while [WRITE] alone stays and still asks for both.
        if (this.deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            this.deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Location works the same way: COARSE is dropped when FINE is present, and the entry asks
        // for both.
        if (this.deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            this.deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (this.deniedPermissions.size() > 0) {
            doRequestItemPermission(this.deniedPermissions.get(0));
        }else {
            mPermissionInterface.requestPermissionsSuccess();
        }

    }

    /**
     * 执行请求权限的动作，这里引入一个变量，用于每次回调回来时，标记当前请求的权限是哪个
     */
    private void doRequestItemPermission(String permission) {
        curRequestPermission = permission;

        String[] permissionRequest;
        // Both members of the pair are requested even if one was already granted, so that
        // permission's result is counted and reported too.
        if (permission.contains("EXTERNAL_STORAGE")) {
            permissionRequest = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
            permissionRequest = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        }else {
            permissionRequest = new String[]{permission};
        }

        // requestPermissionsResult compares against the same interface value, so results only
        // count when it returns the same code both times.
        PermissionUtil.requestPermissions(mActivity, permissionRequest, mPermissionInterface.getPermissionsRequestCode());
    }

    /**
     * Returns true only when this call ended the sequence and exactly one of success or fail was
     * called; returns false for another request code or while more dialogs follow.
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log("申请权限回调回来1");
        //我们已经对权限进行了分类，通过这里回调回来的权限，需要根据分类结果进行请求原始权限
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            //解析结果，如果你需要的话 可以整合信息到新的数组中 返回给应用
            if(doRequestPermis(permissions,grantResults)){
                log("申请权限回调回来2");
                return false;
            }
            log("申请权限回调回来3");
            if (isAllGranted){
                log("已全部授权");
                mPermissionInterface.requestPermissionsSuccess();
            }else {
                log("权限有缺失");
                mPermissionInterface.requestPermissionsFail();
            }
            return true;
        }
        return false;
    }

    /**
     * Steps through the list the same way as CommonPermissionHelper: it requests the next entry
     * before recording the current results, and any denied result clears isAllGranted. Example
     * with one entry: the first callback makes the index 1, equal to the size, so the results are
     * recorded and false is returned.
     */
    private boolean doRequestPermis(@NonNull String[] permissions, @NonNull int[] grantResults) {
        log("开始 doRequestPermis："+curPermissionIndex+"<deniedPermissions.size()>"+deniedPermissions.size());
        curPermissionIndex++;
        if (curPermissionIndex < deniedPermissions.size()) {
            log("开始申请："+deniedPermissions.get(curPermissionIndex));
            doRequestItemPermission(deniedPermissions.get(curPermissionIndex));
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                }
                onEventPermissionResult(permissions[i],grantResult);
            }
            return true;
        }
        // A callback after the sequence ended skips recording, yet the caller still reports
        // success or fail again from the unchanged isAllGranted.
        if (curPermissionIndex == deniedPermissions.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                }
                onEventPermissionResult(permissions[i],grantResult);
            }
        }
        return false;
    }


    /**
     * Each result adds one to the stored count for that exact permission; only grants produce an
     * app_permission_agree event.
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
     * A stored count of 0 keeps a permission even though its rationale flag is also false before
     * the first request. Returns null only when PermissionUtil does.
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
        DBTLogger.LogD(TAG,"left..size...>"+tempDeniedPermissions.length);
        return tempDeniedPermissions;
    }

    private void setPermissionDialogNum(String permission, int num) {
        log("记录权限弹框次数  权限："+permission+" 次数："+num);
        SharedPreferencesUtil.getInstance().setInt(SP_KEY_PERMISSIONS_DIALOG_NUM + permission, num);
    }

    /**
     * Defaults to 0 for a permission never counted.
     */
    private int getPermissionDialogNum(String permission) {
        return SharedPreferencesUtil.getInstance().getInt(SP_KEY_PERMISSIONS_DIALOG_NUM + permission, 0);
    }

    private void log(String log){
        DBTLogger.LogD(TAG,log);
    }

}
