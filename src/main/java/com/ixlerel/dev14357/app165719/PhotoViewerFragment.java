/*
 * One gallery page shows an asset image through Glide, with a title and caption taken from its
 * arguments. Caption visibility starts from the value given to newInstance and survives recreation
 * through the saved state. It reaches the caption bar through a CaptionsHelper: at once when the
 * view is built, and with an optional fade when setCaptionsVisible is called.
 */
package com.ixlerel.dev14357.app165719;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One gallery page: an asset photo with its title and caption, which show or hide together.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private boolean captionsVisible;
    private CaptionsHelper captionsHelper;
    private View captionBar;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionsHelper captionsHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        fragment.setArguments(args);
        // These two are plain fields, not arguments. After the system recreates the fragment they
        // come back only from the saved state and from CaptionsHelper.getInstance in onCreate.
        fragment.captionsVisible = captionsVisible;
        fragment.captionsHelper = captionsHelper;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean(CAPTIONS_VISIBLE);
        }
        if (captionsHelper == null) {
            captionsHelper = CaptionsHelper.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionBar = view.findViewById(R.id.caption_bar);
        // Applied without a fade, so that a newly built page shows its captions in their current
        // state at once.
        captionsHelper.setVisible(captionBar, captionsVisible, false);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ASSET_PATH))).into(new ColorFilterTarget(photo, null));
        // a long press opens the gallery's context menu
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        // Before onCreateView the bar is null. The flag is still stored, and onCreateView applies
        // it once it builds the view.
        if (captionBar != null) {
            captionsHelper.setVisible(captionBar, visible, animate);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
    }
}
