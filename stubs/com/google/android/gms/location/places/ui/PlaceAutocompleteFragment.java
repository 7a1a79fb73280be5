// Stand-in for the Google Play services class com.google.android.gms.location.places.ui.PlaceAutocompleteFragment, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

/**
 * A search field (a platform fragment): the text entered, on the keyboard's search action, becomes
 * the place handed to the PlaceSelectionListener. "latitude,longitude" is taken as it stands; any
 * other text is looked up as an address with Geocoder.
 */
public class PlaceAutocompleteFragment extends Fragment {

    /** Status code of a search that found no place. */
    private static final int PLACE_NOT_FOUND = 1;

    private PlaceSelectionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint(android.R.string.search_go);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((view, actionId, event) -> {
            selectPlace(view.getText().toString());
            return true;
        });
        return search;
    }

    /** Kept for the caller: the search finds addresses only (see AutocompleteFilter). */
    public void setFilter(AutocompleteFilter filter) {
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        mListener = listener;
    }

    /** Hands the place that text names to the listener, or an error status when none is found. */
    public void selectPlace(String text) {
        if (mListener == null) {
            return;
        }
        Place place = findPlace(text.trim());
        if (place != null) {
            mListener.onPlaceSelected(place);
        } else {
            mListener.onError(new Status(PLACE_NOT_FOUND, "No place found for \"" + text + "\""));
        }
    }

    private Place findPlace(String text) {
        if (text.isEmpty()) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length == 2) {
            try {
                return new Place(text, new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())));
            } catch (NumberFormatException e) {
                // not coordinates: an address
            }
        }
        try {
            List<Address> found = new Geocoder(getActivity()).getFromLocationName(text, 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                String name = address.getAddressLine(0) != null ? address.getAddressLine(0) : text;
                return new Place(name, new LatLng(address.getLatitude(), address.getLongitude()));
            }
        } catch (IOException e) {
            // no geocoding service: nothing found
        }
        return null;
    }
}
