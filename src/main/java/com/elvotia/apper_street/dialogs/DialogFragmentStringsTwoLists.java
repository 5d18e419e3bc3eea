/*
 * A blurred dialog that shows up to two titled string lists, one above the other, inside a scroll
 * view. Callers pass the lists, title text ids and a background color id through bind, and
 * optionally a listener, before the views exist, because init reads those fields as soon as the
 * views are injected. init picks the color scheme, hides sections that have no content, then gives
 * each list its own adapter and tap handler. A tap on any row dismisses the dialog and passes that
 * row's string to the listener.
 */
package com.elvotia.apper_street.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.adapters.StringAdapter;
import com.elvotia.apper_street.utilities.ui.RecyclerItemClickListener;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EFragment
public class DialogFragmentStringsTwoLists extends BlurDialogFragment {

	@ViewById protected ScrollView scrollView;
	@ViewById protected TextView tv_title;
	@ViewById protected TextView tv_title_2;
	@ViewById protected View iv_close;
	@ViewById protected RecyclerView rv_values;
	@ViewById protected RecyclerView rv_values_2;
	@ViewById protected View vg_root;
	@ViewById protected View v_overlay;
	@ViewById protected View v_separator;
	@ViewById protected View v_separator_2;

	/**
	 * Each list has its own adapter bean, so the two lists can hold different data at the same
	 * time.
	 */
	@Bean protected StringAdapter adapter;
	@Bean protected StringAdapter adapter_2;

	/**
	 * Resolved color values, used only for the default look (colorIdBackground of 0).
	 */
	@ColorRes protected int white;
	@ColorRes protected int white_transparent;

	private List<String> values;
	private int textIdTitle;

	private List<String> values2;
	private int textIdTitle2;

	/**
	 * 0 selects the default white-on-overlay look; any other value is passed to
	 * appearance.getColorById for the root background and to both adapters.
	 */
	private int colorIdBackground;

	/**
	 * May stay null; a row tap still dismisses the dialog but reports nothing.
	 */
	private OnItemClickListener listener;

	/**
	 * The title feature is dropped before content is returned, and the view comes from the
	 * appearance template rather than the inflater passed in.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent_2);
		return appearance.getTemplate().dialogStringsTwoLists();
	}

	/**
	 * The dialog cannot be cancelled by back or an outside tap, and the root view consumes every
	 * touch, so only the close button or a row tap closes it.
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

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Stores the references as given and returns this for chaining; it must run before the views
	 * are created, since init reads every field set here.
	 */
	public DialogFragmentStringsTwoLists bind(List<String> values, int textIdTitle, List<String> values2, int textIdTitle2, int colorIdBackground){
		this.values = values;
		this.textIdTitle = textIdTitle;
		this.values2 = values2;
		this.textIdTitle2 = textIdTitle2;
		this.colorIdBackground = colorIdBackground;
		return this;
	}

	public DialogFragmentStringsTwoLists setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.listener = onItemClickListener;
		return this;
	}

	@AfterViews protected void init(){
		// With 0, the titles and separators are tinted white over the overlay; with any other id,
		// the overlay is removed and the root takes that color.
		if(colorIdBackground == 0){
			tv_title.setTextColor(white);
			v_separator.setBackgroundColor(white_transparent);
			tv_title_2.setTextColor(white);
			v_separator_2.setBackgroundColor(white_transparent);
		} else {
			v_overlay.setVisibility(View.GONE);
			vg_root.setBackgroundColor(appearance.getColorById(colorIdBackground));
		}

		// A null or empty first list hides its title and list, but not v_separator.
		if(values == null || values.isEmpty()){
			tv_title.setVisibility(View.GONE);
			rv_values.setVisibility(View.GONE);
		}

		// The second section's separator is hidden along with its title and list.
		if(values2 == null || values2.isEmpty()){
			tv_title_2.setVisibility(View.GONE);
			v_separator_2.setVisibility(View.GONE);
			rv_values_2.setVisibility(View.GONE);
		}

		// This runs after the emptiness checks, so a non-zero title id makes tv_title visible
		// again even if an empty list hid it at the step above.
		if(textIdTitle == 0){
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(appearance.getTextById(textIdTitle));
		}

		// Like the first title, a non-zero id here shows tv_title_2 and its separator even when
		// values2 is empty.
		if(textIdTitle2 == 0){
			tv_title_2.setVisibility(View.GONE);
			v_separator_2.setVisibility(View.GONE);
		} else {
			tv_title_2.setVisibility(View.VISIBLE);
			v_separator_2.setVisibility(View.VISIBLE);
			tv_title_2.setText(appearance.getTextById(textIdTitle2));
		}

		setUpRecyclerView();
		setUpRecyclerView2();

		// The 100 ms delay lets the scroll to the top run after the lists set up below have been
		// laid out; a dialog closed meanwhile has no scroll view left.
		scrollView.postDelayed(new Runnable() {
			@Override public void run() {
				if(scrollView != null) scrollView.fullScroll(View.FOCUS_UP);
			}
		}, 100);
	}

	/**
	 * Nested scrolling is turned off so that the outer scroll view moves both lists as one page.
	 */
	private void setUpRecyclerView(){
		rv_values.setNestedScrollingEnabled(false);
		rv_values.setLayoutManager(new LinearLayoutManager(getContext()));
		rv_values.setAdapter(adapter.init(values, colorIdBackground));
		rv_values.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				// The dialog is dismissed before the listener runs; position indexes the same list
				// that was given to the adapter.
				dismiss();
				if(listener != null) listener.onItemClick(values.get(position));
			}
		}));
	}

	private void setUpRecyclerView2(){
		rv_values_2.setNestedScrollingEnabled(false);
		rv_values_2.setLayoutManager(new LinearLayoutManager(getContext()));
		rv_values_2.setAdapter(adapter_2.init(values2, colorIdBackground));
		rv_values_2.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override public void onItemClick(View view, int position) {
				dismiss();
				// Same flow as the first list, but the position is looked up in values2.
				if(listener != null) listener.onItemClick(values2.get(position));
			}
		}));
	}

	public interface OnItemClickListener {
		void onItemClick(String value);
	}

}
