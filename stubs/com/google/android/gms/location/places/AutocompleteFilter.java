// Stand-in for the Google Play services class com.google.android.gms.location.places.AutocompleteFilter, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location.places;

/**
 * Which kind of place a search offers. The stand-in's search finds addresses only, which is the
 * TYPE_FILTER_ADDRESS that the app asks for, so the filter holds nothing.
 */
public class AutocompleteFilter {

    public static final int TYPE_FILTER_ADDRESS = 1;

    private AutocompleteFilter() {
    }

    public static class Builder {

        public Builder setTypeFilter(int typeFilter) {
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter();
        }
    }
}
