/*
 * Offers a three-argument bind that fills only the first list.
 */
package com.elvotia.apper_street.dialogs;

import java.util.List;

import org.androidannotations.annotations.EFragment;

/**
 * The one-list form of DialogFragmentStringsTwoLists: picking a value closes it and reports the
 * value.
 */
@EFragment
public class DialogFragmentStrings extends DialogFragmentStringsTwoLists {

	public DialogFragmentStrings bind(List<String> values, int textIdTitle, int colorIdBackground) {
		// Null values and title id 0 go into the second list's slots, and returning this allows
		// chaining.
		bind(values, textIdTitle, null, 0, colorIdBackground);
		return this;
	}
}
