/*
 * A form field made of a TextInputLayout wrapping an EditText, both inflated from a layout chosen
 * by the current appearance template. init reads XML attributes in four passes: layout width,
 * text, form behaviour and colors. It then tints the underline and the cursor. Focus changes
 * switch the underline tint between the focus-in and focus-out colors and are passed to an
 * optional Listener. testValidity shows an error on the TextInputLayout for an empty value, for
 * the first failing Validator, or for an email-type value that fails the email pattern, and
 * returns whether the field passed.
 */
package com.elvotia.apper_street.bind_views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.services.Appearance;
import com.elvotia.apper_street.utilities.ui.CustomGradientDrawable;
import com.elvotia.apper_street.utilities.ui.Fonts;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.res.DimensionRes;

@EView
public class BindFormEditText extends RelativeLayout implements View.OnFocusChangeListener {

    /**
     * Both inner views are found in init after inflation; they stay null in the layout editor.
     */
    private TextInputLayout textInputLayout;
    private EditText editText;

    /**
     * Colors resolved from attributes, where colorFocusOut of 0 means no tint. The two text ids
     * are -1 when unset and are read by testValidity.
     */
    private int colorFocusOut, colorFocusIn, colorText, paddingBottom, paddingLeftRight, background, emptyErrorTextId, errorTextId;
    /**
     * Kept for init, which runs after the constructor once beans are injected; it stays null for
     * the context-only constructor.
     */
    private AttributeSet attrs;
    private Listener listener;
    /**
     * Created in init, so addValidator and clearValidators need init to have run outside the
     * layout editor.
     */
    private List<Validator> validators;

    /**
     * Fallback horizontal padding of the inner EditText when formPaddingLeftRight is absent.
     */
    @DimensionRes(R.dimen._10dp)
    protected float defaultPadding;

    @Bean
    protected Fonts fonts;

    @Bean
    protected BindAttrs bindAttrs;

    @Bean
    protected Appearance appearance;

    @Bean
    protected CustomGradientDrawable gradientDrawable;

    public BindFormEditText(Context context) {
        super(context);
    }

    public BindFormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    public BindFormEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BindFormEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.attrs = attrs;
    }

    @AfterInject
    protected void init() {
        if ( !isInEditMode() ){

            // The cloned inflater wraps the context in FormFieldTheme, so the inflated
            // TextInputLayout and EditText take that theme.
            LayoutInflater inflater = getLayoutInflaterWithThemeForPreLollipop();

            inflater.inflate(appearance.getTemplate().resourceLayoutBindFormEditText(), this, true);
            editText = (EditText)this.findViewById(R.id.editText);
            textInputLayout = (TextInputLayout)this.findViewById(R.id.textInputLayout);
            validators = new ArrayList<>();

            bindAttrs.setTextStyle(editText, attrs);
            // Clean empty value, before loadTextAttrs sets the layout's text
            editText.setText("");

            // Order matters: loadTextAttrs sets colorText, which hackCursorColor reads.
            // loadBindFormEditTextAttrs calls enableFloatingLabel, which keeps or clears the hint
            // loadTextAttrs set. loadColorAttrs sets colorFocusOut for setColorFocusOut.
            loadLayoutAttrs();
            loadTextAttrs();
            loadBindFormEditTextAttrs();
            loadColorAttrs();

            // Attach listener
            editText.setOnFocusChangeListener(this);

            // Set color Out
            setColorFocusOut();

            // Fix the color of the cursor
            hackCursorColor();
        }
    }

    private LayoutInflater getLayoutInflaterWithThemeForPreLollipop() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.FormFieldTheme);
        inflater = inflater.cloneInContext(contextThemeWrapper);

        return inflater;

    }

    private void loadLayoutAttrs() {
        // layout_width holds either a constant such as match_parent (-1) or wrap_content (-2),
        // read by getInteger, or a dimension, read by getDimensionPixelSize when getInteger
        // throws. The value stays -1 if the attribute is absent or both reads fail. For example,
        // match_parent copies -1 to both inner views, while 200dp copies its pixel size.
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_width});
        int layoutWidth = -1;
        try {
            layoutWidth = a.getInteger(0, -1);
        } catch (Exception e) {
            try {
                layoutWidth = a.getDimensionPixelSize(0, -1);
            } catch (Exception e1) { }
        }
        a.recycle();

        // Set the same width (or their matches ).
        textInputLayout.getLayoutParams().width = layoutWidth;
        editText.getLayoutParams().width = layoutWidth;
    }

    private void loadTextAttrs() {
        String nameFont;
        int idColor;
        int idText;
        int idHintText;

        // STEP 1
        // Get attrs by BindTextView
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BindTextView);
        nameFont = a.getString(R.styleable.BindTextView_bindFont);
        idColor = a.getInt(R.styleable.BindTextView_bindColorId, -1);
        idText = a.getInt(R.styleable.BindTextView_bindTextId, -1);
        idHintText = a.getInt(R.styleable.BindTextView_bindHintId, -1);
        a.recycle();

        // STEP 2
        // Get attrs by BindFormEditText
        a = getContext().obtainStyledAttributes(attrs, R.styleable.BindFormEditText);
        a.getFloat(R.styleable.BindFormEditText_formLineSpacing, 3.0F);
        // Chooses where the hint goes: HINT_TEXTINPUTLAYOUT (0, the default) puts it on the
        // floating label, and HINT_EDITEXT (1) puts it inside the EditText.
        int hintOn = a.getInt(R.styleable.BindFormEditText_formHintOn, HINT_TEXTINPUTLAYOUT);
        a.recycle();

        // STEP 3
        // TextAttrs

        // Color
        if (idColor != -1) {
            // colorText is kept for hackCursorColor so the cursor matches the text; it stays 0
            // when no color id is given.
            colorText = appearance.getColorById(idColor);
            editText.setTextColor(this.colorText);
            // Also set the color into the hint or placeholder
            idColor = appearance.alterColorById(idColor, 1.0);
            // The label colors are written into TextInputLayout's named fields by reflection;
            // hackHintColor prints and otherwise ignores a failure.
            hackHintColor("mDefaultTextColor", idColor);
            hackHintColor("mFocusedTextColor", idColor);
        }

        // Font
        Typeface typeface = fonts.getFontByArrayStyle(nameFont);
        // With no font found, both views keep their default typeface.
        if (typeface != null) {
            editText.setTypeface(typeface);
            textInputLayout.setTypeface(typeface);
        }

        // Text
        if (idText != -1) editText.setText(appearance.getTextById(idText));

        // Hint
        if (idHintText != -1){
            if (hintOn == HINT_EDITEXT)
                editText.setHint(appearance.getTextById(idHintText));
            else
                textInputLayout.setHint(appearance.getTextById(idHintText));
        }
    }

    private void loadBindFormEditTextAttrs() {
        // Define properties
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BindFormEditText);

        // Defaults when an attribute is absent: no error ids (-1), 1 min line, 250 max length,
        // single line, enabled, floating label, no caps, START gravity, IME action Next and plain
        // text input.
        emptyErrorTextId = a.getInt(R.styleable.BindFormEditText_formEmptyErrorTextId, -1);
        errorTextId = a.getInt(R.styleable.BindFormEditText_formErrorTextId, -1);
        int minLines = a.getInt(R.styleable.BindFormEditText_formMinLines, 1);
        int maxLength = a.getInt(R.styleable.BindFormEditText_formMaxLength, 250);
        paddingBottom = a.getDimensionPixelSize(R.styleable.BindFormEditText_formPaddingBottom, 0);
        paddingLeftRight = a.getDimensionPixelSize(R.styleable.BindFormEditText_formPaddingLeftRight, (int) defaultPadding);

        boolean singleLine = a.getBoolean(R.styleable.BindFormEditText_formSingleLine, true);

        boolean enable = a.getBoolean(R.styleable.BindFormEditText_formEnabled, true);
        boolean floatingLabel = a.getBoolean(R.styleable.BindFormEditText_formFloatingLabel, true);
        boolean allCaps = a.getBoolean(R.styleable.BindFormEditText_formAllCaps, false);

        int idGravity = a.getInt(R.styleable.BindFormEditText_formGravity, Gravity.START);
        int idImeOption = a.getInt(R.styleable.BindFormEditText_formImeOptions, EditorInfo.IME_ACTION_NEXT);
        int idInputType = a.getInt(R.styleable.BindFormEditText_formInputType, InputType.TYPE_CLASS_TEXT);

        background = a.getResourceId(R.styleable.BindFormEditText_formBackground, -1);
        a.recycle();

        // Rules to ensure correct behavior
        enableFloatingLabel(floatingLabel);

        if (background != -1) editText.setBackgroundResource(background);

        // More than one line forces multi-line input. For example, minLines 3 with TYPE_CLASS_TEXT
        // (0x1) gives input type 0x1 | 0x20000 = 0x20001 and turns singleLine off.
        if (minLines > 1) {
            singleLine = false;
            editText.setVerticalScrollBarEnabled(true);
            editText.setHorizontalScrollBarEnabled(false);
            idInputType = idInputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        // Create padding between edittext and underline
        editText.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);
        editText.setMinLines(minLines);
        editText.setSingleLine(singleLine);
        editText.setImeOptions(idImeOption);
        editText.setInputType(idInputType);
        // The length filter is always at index 0, and AllCaps is added at index 1 only when
        // formAllCaps is true. setFilters replaces any filters already on the EditText.
        InputFilter[] filterArray = new InputFilter[allCaps ? 2 : 1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        if (allCaps) {
            filterArray[1] = new InputFilter.AllCaps();
        }
        editText.setFilters(filterArray);

        // Enabled
        if (!enable) {
            // A disabled field is also made non-focusable, so it never receives the focus-in tint.
            editText.setEnabled(false);
            editText.setFocusable(false);
        }
        setCustomTextAlignment(idGravity);
    }

    private void setCustomTextAlignment(int idGravity) {
        editText.setGravity(idGravity);
        // TEXT_ALIGNMENT_GRAVITY makes the alignment follow the gravity just set; the call is made
        // only on API 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) editText.setTextAlignment(TEXT_ALIGNMENT_GRAVITY);
    }

    // Colors
    private void loadColorAttrs() {
        // Define properties
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Colors);
        // The unfocused and focused underline colors each come from an id or plain color pair; see
        // getColor.
        colorFocusOut = getColor(a, R.styleable.Colors_colorId, R.styleable.Colors_colorPlain);
        colorFocusIn = getColor(a, R.styleable.Colors_colorFocusInId, R.styleable.Colors_colorPlainFocusIn);

        int idColorBackground = a.getInt(R.styleable.Colors_colorBackgroundId, -1);

        // Receives the Colors array before it is recycled, since the array is unusable afterwards.
        gradientDrawable.bindColor(this, a);
        a.recycle();

        if (idColorBackground != -1) setBackgroundColor(appearance.getColorById(idColorBackground));
    }

    /**
     * Resolves one color from a pair of attributes: the Appearance color when the id attribute is
     * not -1, else the default color of the plain color attribute, else 0, which setColorFocusOut
     * treats as no tint.
     */
    private int getColor(final TypedArray a, final int attrColorId, final int attrColor) {
        int color;
        int idColor = a.getInt(attrColorId, -1);
        if (idColor != -1) {
            color = appearance.getColorById(idColor);
        } else {
            final ColorStateList colorState = a.getColorStateList(attrColor);
            color = (colorState != null) ? colorState.getDefaultColor() : 0;
        }
        return color;
    }

    /**
     * Tints the cursor with colorText by reading TextView's private cursor resource id and editor
     * through reflection. It builds two copies of that drawable tinted with SRC_IN and stores them
     * in the editor's cursor field. Any failure, such as a field missing on this platform version,
     * is swallowed and the default cursor stays.
     */
    private void hackCursorColor() {
        final int color = colorText;
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(editText);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(editText);

            // Get the drawables and set a color filter
            Drawable[] drawables = {editText.getContext().getResources().getDrawable(drawableResId),
                    editText.getContext().getResources().getDrawable(drawableResId)};
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Throwable ignored) {}
    }


    /**
     * Writes a single-state ColorStateList into the named private TextInputLayout field. Its empty
     * state set matches every state, so the color applies whether or not the field is focused.
     */
    private void hackHintColor(String attr, int color) {
        try {
            Field field = TextInputLayout.class.getDeclaredField(attr);
            field.setAccessible(true);
            ColorStateList stateList = new ColorStateList(
                    new int[][] { new int[0] },
                    new int[] { color }
            );
            field.set(textInputLayout, stateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEditTextOnClickListener(OnClickListener onClickListener) {
        editText.setOnClickListener(onClickListener);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The underline tint is a color filter on the EditText background; mutate keeps the filter
        // off other views that share the same drawable. With no background nothing is tinted, but
        // the listener is still told.
        if (editText.getBackground() != null) {
            if (hasFocus) {
                editText.getBackground().mutate().setColorFilter(colorFocusIn, PorterDuff.Mode.SRC_ATOP);
            } else {
                setColorFocusOut();
            }
        }
        if (listener != null) listener.onFocusChange(hasFocus);
    }

    private void setColorFocusOut() {
        if (editText.getBackground() != null) {
            // A focus-out color of 0 means none was configured, so any existing filter is cleared
            // instead of applying a tint.
            if (colorFocusOut != 0) {
                editText.getBackground().mutate().setColorFilter(colorFocusOut, PorterDuff.Mode.SRC_ATOP);
            } else {
                editText.getBackground().mutate().setColorFilter(null);
            }
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getEditableText(){
        return editText.getEditableText();
    }

    public Editable getText(){
        return editText.getText();
    }

    public void setText(String text){
        this.editText.setText(text);
    }

    public void clearValidation() {
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError("");
    }

    /**
     * Check the validity.
     *
     * @return false if not is valid
     *         true if is valid.
     */
    public boolean testValidity() {
        String emptyErrorText = "", errorText = "";
        // Error messages are resolved on each call from the ids read in loadBindFormEditTextAttrs.
        if (emptyErrorTextId != -1) {
            emptyErrorText = appearance.getTextById(emptyErrorTextId);
        }
        if (errorTextId != -1) {
            errorText = appearance.getTextById(errorTextId);
        }

        final String editTextValue = editText.getEditableText().toString();

        // STEP 1
        // Check if is empty and set message:

        // Remove error (if exists) to perform new validation
        textInputLayout.setErrorEnabled(false);

        // Check if is empty
        if (emptyErrorTextId != -1 && TextUtils.isEmpty(editTextValue)) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(emptyErrorText);
        } else {
            // STEP 2
            // Check validators and set message error:
            if (validators.size() > 0) {
                // Validators take precedence over the email check: once any validator is added,
                // the email pattern is not applied. A null message, meaning all validators passed,
                // turns the error off.
                String errorMsg = checkValidators();
                textInputLayout.setErrorEnabled(!TextUtils.isEmpty(errorMsg));
                textInputLayout.setError(errorMsg);
            } else {
                // Email input type is checked against the email pattern
                if (editText.getInputType() == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {
                    // If not correct
                    if (!isValidEmail(editTextValue)) {
                        // Only the exact input type text plus emailAddress reaches this check, so
                        // an input type with extra flags skips it.
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(errorText);
                    }
                }
            }
        }

        // The result is read back from the error flag, so whichever branch enabled an error
        // decides it, and the field takes focus to show that error.
        if (textInputLayout.isErrorEnabled()){
            editText.requestFocus();
        }

        return !textInputLayout.isErrorEnabled();
    }

    public void clearValidators(){
        validators.clear();
    }

    public void addValidator(Validator validator){
        validators.add(validator);
    }

    /**
     * Runs validators in the order added and stops at the first failure, returning its message. It
     * returns null when all pass.
     */
    private String checkValidators() {
        String errorMsg = null;
        for (Validator validator : validators) {
            if (!validator.isValid(editText)) {
                errorMsg = validator.getErrorMessage();
                break;
            }
        }
        return errorMsg;
    }

    public void clearFocus() {
        editText.clearFocus();
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setSingleLine(boolean singleLine) {
        editText.setSingleLine(singleLine);
    }

    public void setMinLines(int minLines) {
        editText.setMinLines(minLines);
    }

    /**
     * Set the background edittext.
     * @param idDrawableResource set -1 if you don't want to change it, zero
     *                           for none background.
     */
    public void setBackgroundEditText(int idDrawableResource){
        if (idDrawableResource == 0) editText.setBackground(null);
        else if (idDrawableResource != -1) editText.setBackgroundResource(idDrawableResource);
    }

    /**
     * Disabling clears the label text and its animation. Enabling keeps whatever hint is currently
     * set, so a hint cleared earlier is not restored.
     */
    public void enableFloatingLabel(boolean enable){
        textInputLayout.setHint(enable?textInputLayout.getHint():"");
        textInputLayout.setHintAnimationEnabled(enable);
    }

    private boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void showEditTextDateBackground(boolean show){
        if (show){
            // onFocusChange with a null view applies the focus-in tint to the new underline and
            // tells the listener true. Padding is set again because assigning a background
            // resource can replace the EditText padding with the drawable's own.
            setBackgroundEditText(R.drawable.input_bottom);
            onFocusChange(null, true);

            // Create padding between edittext and underline
            editText.setPadding(paddingLeftRight, 0, paddingLeftRight, paddingBottom);
        } else {
            // 0 removes the EditText background, after which focus changes no longer tint
            // anything.
            setBackgroundEditText(0);
        }
    }



    /**
     * Called from onFocusChange after the underline tint is updated.
     */
    public interface Listener {
        void onFocusChange(boolean hasFocus);
    }

    /**
     * Custom rules run by testValidity in the order added; getErrorMessage is read only after
     * isValid returns false.
     */
    public interface Validator {

        /**
         * Check the validity.
         *
         * @param editText EditText to check the validity.
         * @return false if not is valid
         *         / true if is valid according to the rule.
         */
        boolean isValid(final EditText editText);

        /**
         * Set the error message if the validation is incorrect.
         * @return  when the test fails, this method returns the error message.
         */
        String getErrorMessage();
    }

    /**
     * Compared with formHintOn in loadTextAttrs, where HINT_TEXTINPUTLAYOUT is the default.
     */
    private static int HINT_TEXTINPUTLAYOUT = 0, HINT_EDITEXT = 1;

}
