// Stand-in for the Google Play services class com.google.android.gms.location.places.ui.PlaceSelectionListener, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/** Told which place the user chose in a PlaceAutocompleteFragment, or why none was found. */
public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
