/*
 * A blurred, non-cancelable dialog that pages through one tutorial, chosen by an id passed to bind
 * before the views exist. Pages come from TutorialPageAdapter, and the page count from the
 * Tutorial service. A dot indicator appears only when there is more than one page. A toggle icon
 * flips the stored "show this tutorial" flag, and a close icon dismisses the dialog.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.TutorialPageAdapter;
import com.elvotia.apper_street.services.Tutorial;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class DialogFragmentTutorial extends BlurDialogFragment {

    @Bean protected TutorialPageAdapter adapter;
	@ViewById protected ViewPager vp_banners;
	@ViewById protected CirclePageIndicator pi_banners;
	@ViewById protected ImageView iv_show;

    @Bean protected Tutorial tutorial;

    /**
     * Tutorial id shared by the adapter and the Tutorial service; it stays 0 if bind is never
     * called.
     */
    private int whichTutorial;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent_2);
		return appearance.getTemplate().dialogTutorial();
    }

    /**
     * Back and outside taps are ignored and the root view consumes every touch, so only the close
     * icon dismisses.
     */
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

	public void bind(int whichTutorial){
	    this.whichTutorial = whichTutorial;
	}

	@AfterViews protected void init(){
        setupPager();
    }

    private void setupPager(){
        adapter.setWhichTutorial(whichTutorial);
        vp_banners.setAdapter(adapter);
        // The offscreen limit equals the page count, so the pager keeps every page alive on either
        // side.
        vp_banners.setOffscreenPageLimit(tutorial.getAll(whichTutorial).size());
        pi_banners.setViewPager(vp_banners);
        // With a single page the indicator is hidden; with 3 pages it shows.
        pi_banners.setVisibility(tutorial.getAll(whichTutorial).size() > 1 ? View.VISIBLE : View.GONE);
    }

	/**
	 * Flips the stored flag and swaps the icon; for example, a stored true becomes false and shows
	 * the tick-off icon.
	 */
	@Click protected void iv_show(){
		boolean show = tutorial.showTutorial(getContext(), whichTutorial);
		tutorial.setShowTutorial(getContext(), whichTutorial, !show);
		int resourceId = !show ? R.drawable.fabrica_tickoff_icon : R.drawable.fabrica_tickon_icon;
		Picasso.with(getActivity()).load(resourceId).into(iv_show);
	}

	@Click protected void iv_close(){
        dismiss();
    }

}
