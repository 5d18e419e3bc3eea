/*
 * Base dialog fragment that blurs and tints whatever is behind it and can build an alert-style
 * body with up to three buttons. It forwards onCreate, onActivityCreated, onStart and onDismiss to
 * a BlurDialogFragmentHelper created in onCreate, so the helper must exist before any of the later
 * callbacks run. Subclasses set a title and message, then call setupCustomView to inflate the
 * current template's alert layout. That layout hides each button whose label is null, and each
 * click first dismisses the dialog and then reports to a Callback.
 */
package com.elvotia.apper_street.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ms.square.android.etsyblur.BlurDialogFragmentHelper;
import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.res.StringRes;

@EFragment
public class BlurDialogFragment extends DialogFragment {
    @Bean protected Appearance appearance;
    /**
     * Created in onCreate. Subclasses may change its tint color later, as DialogFragmentAddAddress
     * does in onCreateView.
     */
    protected BlurDialogFragmentHelper blurDialogFragmentHelper;
    @StringRes protected String app_name;
    protected String message;
    private String customTitle;

    public void setTitle(String aTitle) {
        customTitle = aTitle;
    }

    public void setMessage(String aMessage) {
        message = aMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blurDialogFragmentHelper = new BlurDialogFragmentHelper(this);
        // Default tint. Subclasses can replace it in onCreateView, which runs after onCreate.
        blurDialogFragmentHelper.setBgColorResId(R.color.black_transparent);
        blurDialogFragmentHelper.onCreate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        blurDialogFragmentHelper.onActivityCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        blurDialogFragmentHelper.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        blurDialogFragmentHelper.onDismiss();
        super.onDismiss(dialog);
    }

    protected String getTitle() {
        // Falls back to the app_name string resource when setTitle was never called or was given
        // null.
        return customTitle != null ? customTitle : app_name;
    }

    private View getCustomView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout id comes from the current Appearance template. Because it is inflated with no
        // parent, the layout_* attributes on the root element are not applied.
        return inflater.inflate(appearance.getTemplate().resourceLayoutAlertDialog(), null);
    }

    /**
     * A null label hides that button, and for cancel and neutral it also hides the matching
     * separator. The ok button has no separator. For example, ("OK", null, null) shows a single
     * button. callback must be non-null whenever a visible button can be clicked.
     */
    protected View setupCustomView(String title, String message, String btnOk, String btnCancel, String btnNeutral, final Callback callback) {
		View view = getCustomView();
		((TextView)view.findViewById(R.id.tv_title)).setText(title);
		((TextView)view.findViewById(R.id.tv_description)).setText(message);
		TextView tvAccept = (TextView)view.findViewById(R.id.tv_accept);
		TextView tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
		TextView tvNeutral = (TextView)view.findViewById(R.id.tv_neutral);

		tvAccept.setVisibility(btnOk == null ? View.GONE : View.VISIBLE);
		tvCancel.setVisibility(btnCancel == null ? View.GONE : View.VISIBLE);
		tvNeutral.setVisibility(btnNeutral == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.v_cancel_separator) .setVisibility(btnCancel == null ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.v_neutral_separator).setVisibility(btnNeutral != null ? View.VISIBLE : View.GONE);

		// A null label sets empty text on a view that is already hidden.
		tvAccept.setText(btnOk);
		tvCancel.setText(btnCancel);
		tvNeutral.setText(btnNeutral);

		tvAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener dismisses first and reports the choice second, so the callback
				// runs while the dialog is already closing.
				dismiss();
				callback.onClickPositiveButton();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onClickNegativeButton();
			}
		});

		tvNeutral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.onClickNeutralButton();
			}
		});

		return view;
	}

	/**
	 * One of these methods is called for each button click. All three must be implemented even
	 * when their button is hidden.
	 */
	public interface Callback {
		void onClickPositiveButton();
		void onClickNegativeButton();
		void onClickNeutralButton();
	}
}
