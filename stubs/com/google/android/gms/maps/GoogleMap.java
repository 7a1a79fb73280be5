// Stand-in for the Google Play services class com.google.android.gms.maps.GoogleMap, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A map that keeps its markers and camera and lists them in a TextView. A tap on the view is read
 * as a position around the camera (256 pixels span the world at zoom 0, each zoom level doubles
 * that) and handed to the click listener.
 */
public class GoogleMap {

    /** Told the position of a tap on the map. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom;
    private OnMapClickListener mClickListener;
    private TextView mView;

    GoogleMap() {
    }

    /** Shows the map in view and takes its taps. */
    void attach(TextView view) {
        mView = view;
        view.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        view.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        int padding = (int) (16 * view.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
                if (mClickListener != null) {
                    mClickListener.onMapClick(positionAt(event.getX() - v.getWidth() / 2f, event.getY() - v.getHeight() / 2f));
                }
            }
            return true;
        });
        render();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] added = new Marker[1];
        added[0] = new Marker(options, () -> {
            mMarkers.remove(added[0]);
            render();
        });
        mMarkers.add(added[0]);
        render();
        return added[0];
    }

    public void moveCamera(CameraUpdate update) {
        mTarget = update.mTarget;
        mZoom = update.mZoom;
        render();
    }

    /** The position dx, dy pixels away from the centre of the view. */
    private LatLng positionAt(float dx, float dy) {
        double pixelsPerDegree = 256 * Math.pow(2, mZoom) * mView.getResources().getDisplayMetrics().density / 360;
        double latitude = Math.max(-85, Math.min(85, mTarget.latitude - dy / pixelsPerDegree));
        double longitude = ((mTarget.longitude + dx / pixelsPerDegree) % 360 + 540) % 360 - 180;
        return new LatLng(latitude, longitude);
    }

    private void render() {
        if (mView == null) {
            return;
        }
        StringBuilder text = new StringBuilder(String.format(Locale.US, "[%.5f, %.5f] zoom %.0f",
                mTarget.latitude, mTarget.longitude, mZoom));
        for (Marker marker : mMarkers) {
            text.append(String.format(Locale.US, "\n\n* %.5f, %.5f", marker.getPosition().latitude, marker.getPosition().longitude));
            if (marker.getTitle() != null) {
                text.append("\n  ").append(marker.getTitle());
            }
        }
        mView.setText(text);
    }
}
