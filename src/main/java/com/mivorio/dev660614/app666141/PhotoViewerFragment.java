/*
 * Builds one page of the pager. newInstance packs the asset path, title, caption and caption
 * visibility into the arguments. onCreateView shows the photo from ImageCache, or starts an
 * ImageLoadTask that fills it in later, and then sets the texts. The arguments bundle holds the
 * page's lasting state: setCaptionVisible writes the flag back into it, so a view created later
 * shows the caption as last set. captionView is valid only between onCreateView and onDestroyView.
 */
package com.mivorio.dev660614.app666141;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a content screen: the photo, its title and its caption, which can be hidden.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    private ImageCache cache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache cache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The cache is a plain field, not an argument, so it is lost when the fragment is
        // recreated from saved state; onCreateView fetches it again in that case.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);

        // A fragment the pager recreates from saved state was not handed the cache.
        if (cache == null) {
            cache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The view is tagged with the path before the cache is asked, so a load that getDrawable
        // starts can check on completion that the view still wants this photo.
        photo.setTag(assetPath);
        BitmapDrawable drawable = cache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // On a cache hit no load is started, and clearing the tag matches what ImageLoadTask does
        // after a load.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Lets the hosting activity offer a context menu when the photo is long-pressed.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Applied without animation because this is the first state of a new view.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Stored even when no view exists yet, so a page whose view is built later still picks up
        // the state.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Null before the view is created and after it is destroyed; in that case only the stored
        // flag changes.
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (animate) {
                // Fades in when showing and fades out when hiding.
                captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
        }
    }
}
