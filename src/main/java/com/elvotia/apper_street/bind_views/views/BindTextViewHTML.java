/*
 * Renders the view's text as HTML and routes taps on links inside it to handlers. init keeps the
 * markup source in text, installs the injected link movement method with this view as its click
 * callback, and sets the parsed result. Phone numbers and mail addresses go to the injected system
 * helper; web links are only logged.
 */
package com.elvotia.apper_street.bind_views.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.elvotia.apper_street.utilities.ui.CustomLinkMovementMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;

@EView
public class BindTextViewHTML extends BindTextView implements CustomLinkMovementMethod.OnClickLink {

    @Bean protected CustomLinkMovementMethod customLinkMovementMethod;
    @Bean protected com.elvotia.apper_street.utilities.System system;
    /**
     * Markup source that must survive repeated init calls; once it is filled, it is never read
     * from the view again.
     */
    private String text;

    public BindTextViewHTML (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override @AfterViews protected void init () {
        super.init();

        // init can run more than once, because BindTextViewHTML_ calls it in its constructor and
        // again on view change. After the first pass, getText holds the rendered result, so
        // re-reading it would lose the tags: "<b>Hi</b>" would come back as "Hi".
        if(TextUtils.isEmpty(text)) {
            text = getText().toString();
        }

        customLinkMovementMethod.setOnClickLink(this);
        this.setMovementMethod(customLinkMovementMethod);
        this.setText(Html.fromHtml(text));

    }

    @Override
    public void onUrl (String url) {
        Log.d("url_clicked",url);
    }

    @Override
    public void onPhoneNumber (String phoneNumber) {
        system.openDial(phoneNumber);
    }

    @Override
    public void onMail (String emailAccount) {
        system.openEmail(emailAccount);
    }
}
