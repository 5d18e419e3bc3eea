/*
 * Subclass of NewFragmentZipCode that fills in the parent's resource values, service instances and
 * view fields, and routes clicks to the parent's handlers. onCreate puts this fragment's own
 * notifier in place while init_ runs, so the fragment registers itself there as a view listener,
 * then restores the previous notifier. onCreateView stores the root view, and onViewCreated fires
 * the notifier. That makes onViewChanged look up each view by id within the root, attach click
 * listeners and call initViews(). onDestroyView drops every view reference, and the nested builder
 * creates this subclass with its arguments.
 */
package com.elvotia.apper_street.fragments.preselection_order_new;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.refineria.apper_street.R;
import com.elvotia.apper_street.bind_views.views.BindFormEditText;
import com.elvotia.apper_street.dialogs.CustomToast_;
import com.elvotia.apper_street.services.Appearance_;
import com.elvotia.apper_street.services.CurrentCustomer_;
import com.elvotia.apper_street.services.Establishments_;
import com.elvotia.apper_street.services.ShoppingCart_;
import com.elvotia.apper_street.services.android.GoogleAnalyticsService_;
import com.elvotia.apper_street.services.api.Api_;
import com.elvotia.apper_street.utilities.ApperApp_;
import com.elvotia.apper_street.utilities.System_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFragmentZipCode_
  extends NewFragmentZipCode
  implements HasViews, OnViewChangedListener
{

  /**
   * Root view from the superclass; internalFindViewById searches only inside it, and it is null
   * before onCreateView and after onDestroyView.
   */
  private View contentView_;
  /**
   * Notifier owned by this instance; listeners registered while it is current are called from
   * onViewCreated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current, so the registration inside init_ lands here; the
    // previous notifier is kept so it can be put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Fields and init() are set up before the superclass onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores whatever notifier was current before, so later registrations elsewhere do not go to
    // this fragment.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings({
    "unchecked"
  })
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // With no root view, every lookup returns null, and the null checks in onViewChanged then skip
    // attaching listeners.
    if (contentView_ == null) {
      return null;
    }
    // The cast is unchecked here; a view of the wrong type fails with ClassCastException at the
    // caller's assignment instead.
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // References are cleared after the superclass has torn down its view, so the fragment no
    // longer holds the old hierarchy; onViewChanged finds them again for the next view.
    super.onDestroyView();
    contentView_ = null;
    vg_zip_root = null;
    vg_zip_code = null;
    vg_addresses = null;
    et_zip_code = null;
    tv_title_info = null;
    tv_code_country = null;
    bt_switch_layout = null;
    tv_alias_address = null;
    bt_load_addresses = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Requires the fragment to be attached to an activity when onCreate runs, as does every
    // getInstance_ call below.
    Resources resources_ = getActivity().getResources();
    // Registers with the current notifier, which is onViewChangedNotifier_ because of the swap in
    // onCreate.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each of these fields receives an integer value read from resources, not the resource id
    // itself.
    text_only_takeaway_many_restaurants = resources_.getInteger(R.integer.text_only_takeaway_many_restaurants);
    text_only_takeaway_one_restaurant = resources_.getInteger(R.integer.text_only_takeaway_one_restaurant);
    text_select_where = resources_.getInteger(R.integer.text_select_where);
    text_conf_order = resources_.getInteger(R.integer.text_conf_order);
    text_eg = resources_.getInteger(R.integer.text_eg);
    text_invalid_zip_code = resources_.getInteger(R.integer.text_invalid_zip_code);
    color_background_id = resources_.getInteger(R.integer.color_background_id);
    text_select_country_order = resources_.getInteger(R.integer.text_select_country_order);
    text_select_zone_zip_code = resources_.getInteger(R.integer.text_select_zone_zip_code);
    text_other = resources_.getInteger(R.integer.text_other);
    text_select_address_order = resources_.getInteger(R.integer.text_select_address_order);
    text_new_address = resources_.getInteger(R.integer.text_new_address);
    text_load_address = resources_.getInteger(R.integer.text_load_address);
    text_input_zip_code = resources_.getInteger(R.integer.text_input_zip_code);
    text_your_address = resources_.getInteger(R.integer.text_your_address);
    text_my_addresses = resources_.getInteger(R.integer.text_my_addresses);
    text_type_zipcode_or_go_to_your_addresses = resources_.getInteger(R.integer.text_type_zipcode_or_go_to_your_addresses);
    text_select_address_or_type_zipcode = resources_.getInteger(R.integer.text_select_address_or_type_zipcode);
    app = ApperApp_.getInstance();
    appearance = Appearance_.getInstance_(getActivity());
    currentCustomer = CurrentCustomer_.getInstance_(getActivity());
    api = Api_.getInstance_(getActivity());
    googleAnalytics = GoogleAnalyticsService_.getInstance_(getActivity());
    system = System_.getInstance_(getActivity());
    shoppingCart = ShoppingCart_.getInstance_(getActivity());
    customToast = CustomToast_.getInstance_(getActivity());
    establishmentService = Establishments_.getInstance_(getActivity());
    system = System_.getInstance_(getActivity());
    newPreselectionOrderBuilder = NewPreselectionOrderBuilder_.getInstance_(getActivity());
    // Runs last, so init() can rely on every resource value and service assigned above.
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifying after the superclass call triggers onViewChanged once the view exists.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static NewFragmentZipCode_.FragmentBuilder_ builder() {
    return new NewFragmentZipCode_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup is null when the layout has no view with that id.
    vg_zip_root = hasViews.internalFindViewById(R.id.vg_zip_root);
    vg_zip_code = hasViews.internalFindViewById(R.id.vg_zip_code);
    vg_addresses = hasViews.internalFindViewById(R.id.vg_addresses);
    et_zip_code = ((BindFormEditText) hasViews.internalFindViewById(R.id.et_zip_code));
    tv_title_info = ((TextView) hasViews.internalFindViewById(R.id.tv_title_info));
    tv_code_country = ((TextView) hasViews.internalFindViewById(R.id.tv_code_country));
    bt_switch_layout = ((TextView) hasViews.internalFindViewById(R.id.bt_switch_layout));
    tv_alias_address = ((TextView) hasViews.internalFindViewById(R.id.tv_alias_address));
    bt_load_addresses = hasViews.internalFindViewById(R.id.bt_load_addresses);
    {
      // A listener is attached only when the view exists; the click calls the superclass method of
      // the same name.
      View view = tv_alias_address;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            NewFragmentZipCode_.this.tv_alias_address();
          }

        }
        );
      }
    }
    {
      View view = bt_load_addresses;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            NewFragmentZipCode_.this.bt_load_addresses();
          }

        }
        );
      }
    }
    {
      View view = bt_switch_layout;
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            NewFragmentZipCode_.this.bt_switch_layout();
          }

        }
        );
      }
    }
    // Called only after all view fields and click listeners are in place.
    initViews();
  }

  /**
   * Builder whose build() returns this subclass, so an instance made through it gets the wiring
   * above; args is the bundle collected by FragmentBuilder.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<NewFragmentZipCode_.FragmentBuilder_, NewFragmentZipCode>
  {


    @Override
    public NewFragmentZipCode build() {
      NewFragmentZipCode_ fragment_ = new NewFragmentZipCode_();
      // Arguments are attached at creation, before the fragment is added anywhere.
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
