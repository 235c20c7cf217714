/*
 * Wires a NoobFileActivity to its layout: the constructor finds the drawer, toolbar, title and two
 * image buttons in the source view, stores them in the activity's fields, and sends clicks on the
 * done and cancel buttons to the activity's handlers. The two click views are kept in fields so
 * that unbind can later clear the activity's references and detach both listeners, so the
 * constructor must run first.
 */
package com.galbemex.noobfilechooser;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fotoart.unzipfileextractor.R;

public class NoobFileActivity_ViewBinding<T extends NoobFileActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener, since the activity's own field is cleared
   * separately.
   */
  private View selectionDoneView;

  private View selectionCancelView;

  public NoobFileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found, and the quoted text names the member in that
    // error message.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_noob_activity, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitleTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
    // Found as a plain View first, so one reference serves both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.button_selection_done, "field 'mSelectionDoneButton' and method 'onSelectionDoneClick'");
    target.mSelectionDoneButton = Utils.castView(view, R.id.button_selection_done, "field 'mSelectionDoneButton'", ImageView.class);
    selectionDoneView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectionDoneClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_selection_cancel, "field 'mSelectionCancelButton' and method 'onSelectionCancelClick'");
    target.mSelectionCancelButton = Utils.castView(view, R.id.button_selection_cancel, "field 'mSelectionCancelButton'", ImageView.class);
    selectionCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectionCancelClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.mDrawerLayout = null;
    target.mToolbarTitleTextView = null;
    target.mToolbar = null;
    target.mSelectionDoneButton = null;
    target.mSelectionCancelButton = null;
    this.target = null;

    selectionDoneView.setOnClickListener(null);
    selectionDoneView = null;
    selectionCancelView.setOnClickListener(null);
    selectionCancelView = null;
  }
}
