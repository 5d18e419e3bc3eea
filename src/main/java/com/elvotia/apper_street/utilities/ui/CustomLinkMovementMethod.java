/*
 * Catches the finger lift over a URL span in a TextView and passes the link's target to an
 * OnClickLink. Every other event goes to the platform's link handling, and so does any lift made
 * while no listener is set. The listener must therefore be set with setOnClickLink before the
 * touch for links to reach it.
 */
package com.elvotia.apper_street.utilities.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import org.androidannotations.annotations.EBean;

/**
 * Hands a tapped link to its listener by kind (mail, phone number or web address) instead of
 * opening it.
 */
@EBean
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface OnClickLink {
        void onUrl(String url);

        void onPhoneNumber(String phoneNumber);

        void onMail(String emailAccount);
    }

    private OnClickLink onClickLink;

    public void setOnClickLink(OnClickLink onClickLink) {
        this.onClickLink = onClickLink;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || onClickLink == null) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // Turns the touch into layout coordinates by subtracting the padding and adding the
        // scroll. For example, a touch at x 50 with 16 of padding and no scroll is x 34 in the
        // layout.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Finds the character under the finger: first the line at y, then the offset along that
        // line at x.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // The zero-width range at offset returns the spans that cover that character.
        URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
        // A touch that is not on any link falls through to the parent.
        if (links.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }
        // When links overlap, the first span returned is used.
        String url = links[0].getURL();
        if (url.startsWith("mailto:")) {
            onClickLink.onMail(url.substring("mailto:".length()));
        } else if (url.startsWith("tel:")) {
            onClickLink.onPhoneNumber(url.substring("tel:".length()));
        } else {
            onClickLink.onUrl(url);
        }
        // Returning true marks the event as consumed, so the parent never opens the link itself.
        return true;
    }
}
