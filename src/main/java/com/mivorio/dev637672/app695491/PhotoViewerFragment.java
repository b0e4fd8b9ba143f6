/*
 * Shows one photo page. newInstance packs the path, title, caption and caption visibility into the
 * arguments, and onCreateView rebuilds the page from them. It asks the shared ImageCache for the
 * photo and lets an ImageLoadTask fill it in on a miss. setCaptionVisibility writes its state back
 * to the arguments, so a page the pager recreates keeps its caption shown or hidden.
 */
package com.mivorio.dev637672.app695491;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One page of the photo viewer: the photo with its title and caption. Its arguments hold all it
 * shows, so the pager can restore it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    private ImageCache imageCache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionState, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is a plain field, not an argument, so it is gone after the fragment is
        // recreated; onCreateView then takes the shared ImageCache instead.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applied without the empty-caption toast, which only a user's request asks for.
        setCaptionVisibility(args.getBoolean(ARG_CAPTION_STATE), false);

        ImageView photoView = view.findViewById(R.id.photo);
        // Long-press on the photo opens the viewer's menu.
        registerForContextMenu(photoView);
        if (imageCache == null) {
            imageCache = ImageCache.get(getActivity());
        }
        String path = args.getString(ARG_PATH);
        // The tag ties the view to this path, so a late task result for another path is dropped.
        photoView.setTag(path);
        BitmapDrawable photo = imageCache.load(path, new ImageLoadTask(photoView, path));
        if (photo != null) {
            photoView.setImageDrawable(photo);
            // Clearing the tag on a hit means a task still running for this view will not
            // overwrite the image shown.
            photoView.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the caption. showNoCaption tells the user when a shown caption is empty.
     */
    public void setCaptionVisibility(boolean show, boolean showNoCaption) {
        Bundle args = getArguments();
        // The state is written even before the view exists, so a call made before onCreateView
        // still takes effect when the page is built.
        args.putBoolean(ARG_CAPTION_STATE, show);
        // captionView stays null until onCreateView runs.
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // For example, show and showNoCaption both true with a null or empty caption gives the
        // toast; hiding never does.
        if (show && showNoCaption && TextUtils.isEmpty(args.getString(ARG_CAPTION))) {
            Toast.makeText(getActivity(), R.string.photo_no_caption, Toast.LENGTH_SHORT).show();
        }
    }
}
