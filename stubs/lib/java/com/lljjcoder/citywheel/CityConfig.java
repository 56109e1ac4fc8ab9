/* Stand-in for the CityPicker library (not served here): only what the app calls. */
package com.lljjcoder.citywheel;

public class CityConfig {
    final boolean[] cyclic;

    CityConfig(boolean[] cyclic) {
        this.cyclic = cyclic;
    }

    /** Whether the province, city and district wheels wrap around. */
    public boolean isCyclic(int wheel) {
        return cyclic[wheel];
    }

    public static class Builder {
        private final boolean[] cyclic = {true, true, true};

        public Builder provinceCyclic(boolean b) {
            cyclic[0] = b;
            return this;
        }

        public Builder cityCyclic(boolean b) {
            cyclic[1] = b;
            return this;
        }

        public Builder districtCyclic(boolean b) {
            cyclic[2] = b;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(cyclic);
        }
    }
}
