/*
 * Reads the notice URL from the configuration's "mtg" entry instead of "gdt".
 */
package app.bid.mtg;

import app.bid.gdt.GdtConfiguration;

public class MtgConfiguration extends GdtConfiguration {

    public MtgConfiguration(String configuration) {
        super(configuration, "mtg");
    }
}
