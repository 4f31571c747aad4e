/*
 * A RelativeLayout that tracks the id of one checked RadioButton. Checked buttons arriving through
 * addView replace the current choice. onChildViewAdded gives each direct RadioButton child an id
 * if it lacks one and attaches the shared CheckedChangeListener, which unchecks the previously
 * recorded button and records the new one. setCheckedId is where checkedId is updated and the
 * listener is notified. The ignoreCheckChanges flag is raised around the group's own setChecked
 * calls so they are not handled as fresh changes.
 */
package com.jalvarel.smartgasmiyun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps at most one RadioButton checked among its children, anywhere in the subtree. Its id is
 * held in checkedId, where View.NO_ID means none.
 */
public class RelativeRadioGroup extends RelativeLayout {
   /**
    * Outside the constructors, written only by setCheckedId.
    */
   private int checkedId;
   /**
    * True while the group itself calls setChecked, so CheckedChangeListener skips those callbacks
    * instead of treating them as new user choices.
    */
   private boolean ignoreCheckChanges;
   private RelativeRadioGroup.OnCheckedIdChangeListener onCheckedIdChangeListener;
   private CompoundButton.OnCheckedChangeListener checkedChangeListener;
   /**
    * Installed once as the real hierarchy listener; listeners given by callers are chained through
    * its delegate field.
    */
   private RelativeRadioGroup.HierarchyChangeForwarder hierarchyForwarder;
   /**
    * Shared by all instances; it starts at 1 and stays within 1..0x00FFFFFF, so allocated ids are
    * always positive and never equal View.NO_ID.
    */
   private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

   /**
    * Children added without params get WRAP_CONTENT by WRAP_CONTENT RadioLayoutParams.
    */
   protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
      return this.createDefaultLayoutParams();
   }

   public RelativeRadioGroup(Context context) {
      super(context);
      this.checkedId = View.NO_ID;
      this.ignoreCheckChanges = false;
      this.init();
   }

   public RelativeRadioGroup(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.checkedId = View.NO_ID;
      this.ignoreCheckChanges = false;
      this.init();
   }

   /**
    * Calls super.setOnHierarchyChangeListener directly because the override below only stores a
    * delegate.
    */
   private void init() {
      this.checkedChangeListener = new CheckedChangeListener();
      this.hierarchyForwarder = new HierarchyChangeForwarder();
      super.setOnHierarchyChangeListener(this.hierarchyForwarder);
   }

   /**
    * Leaves the forwarder installed so id assignment and listener wiring keep working; the given
    * listener is called after the group's own handling.
    */
   public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
      this.hierarchyForwarder.delegate = listener;
   }

   /**
    * If inflation added a checked RadioButton, checks it again with change handling suppressed and
    * then sends the current id to the listener once more.
    */
   protected void onFinishInflate() {
      super.onFinishInflate();
      if(this.checkedId != View.NO_ID) {
         this.ignoreCheckChanges = true;
         this.setButtonChecked(this.checkedId, true);
         this.ignoreCheckChanges = false;
         this.setCheckedId(this.checkedId);
      }

   }

   /**
    * Runs before super.addView, so a checked button is recorded here before onChildViewAdded
    * attaches the check listener to it; e.g. adding checked buttons with ids 5 then 7 unchecks 5
    * and leaves checkedId at 7.
    */
   public void addView(View child, int index, ViewGroup.LayoutParams params) {
      if(child instanceof RadioButton) {
         RadioButton button = (RadioButton)child;
         if(button.isChecked()) {
            // Guards the unchecking of the old button so its callback does not run the group logic
            // again.
            this.ignoreCheckChanges = true;
            if(this.checkedId != View.NO_ID) {
               this.setButtonChecked(this.checkedId, false);
            }

            this.ignoreCheckChanges = false;
            this.setCheckedId(button.getId());
         }
      }

      super.addView(child, index, params);
   }

   private void setCheckedId(@IdRes int checkedId) {
      this.checkedId = checkedId;
      if(this.onCheckedIdChangeListener != null) {
         this.onCheckedIdChangeListener.onCheckedIdChanged(this, this.checkedId);
      }

   }

   /**
    * Looks the id up in the whole subtree via findViewById; a missing view or a view that is not a
    * RadioButton is ignored.
    */
   private void setButtonChecked(int checkedId, boolean checked) {
      View view = this.findViewById(checkedId);
      if(view != null && view instanceof RadioButton) {
         ((RadioButton)view).setChecked(checked);
      }

   }

   @IdRes
   public int getCheckedRadioButtonId() {
      return this.checkedId;
   }

   public void setOnCheckedChangeListener(RelativeRadioGroup.OnCheckedIdChangeListener onCheckedIdChangeListener) {
      this.onCheckedIdChangeListener = onCheckedIdChangeListener;
   }

   public RelativeRadioGroup.RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
      return new RelativeRadioGroup.RadioLayoutParams(this.getContext(), attrs);
   }

   protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
      return p instanceof RelativeRadioGroup.RadioLayoutParams;
   }

   protected LayoutParams createDefaultLayoutParams() {
      return new RelativeRadioGroup.RadioLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   }

   /**
    * Reports this class's fully qualified name to accessibility services.
    */
   public CharSequence getAccessibilityClassName() {
      return RelativeRadioGroup.class.getName();
   }

   // Hands out ids for children without one, wrapping back to 1 above 0x00FFFFFF.
   public static int allocateId() {
      int result;
      int newValue;
      // Compare-and-set loop: if another thread moves the counter between get and compareAndSet,
      // the attempt retries with the new value. E.g. at 16777215 the call returns 16777215 and
      // stores 1.
      do {
         result = nextGeneratedId.get();
         newValue = result + 1;
         if(newValue > 16777215) {
            newValue = 1;
         }
      } while(!nextGeneratedId.compareAndSet(result, newValue));

      return result;
   }

   public interface OnCheckedIdChangeListener {
      void onCheckedIdChanged(RelativeRadioGroup group, @IdRes int checkedId);
   }

   /**
    * One instance is shared by every direct RadioButton child.
    */
   private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
      private CheckedChangeListener() {

      }

      /**
       * Any check change not made by the group while its flag is raised unchecks the recorded
       * button, then records buttonView's id and notifies the listener.
       */
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         if(!RelativeRadioGroup.this.ignoreCheckChanges) {
            RelativeRadioGroup.this.ignoreCheckChanges = true;
            if(RelativeRadioGroup.this.checkedId != View.NO_ID) {
               RelativeRadioGroup.this.setButtonChecked(RelativeRadioGroup.this.checkedId, false);
            }

            RelativeRadioGroup.this.ignoreCheckChanges = false;
            RelativeRadioGroup.this.setCheckedId(buttonView.getId());
         }

      }
   }

   /**
    * Handles direct RadioButton children first, then passes every add and remove event to delegate
    * when one is set.
    */
   private class HierarchyChangeForwarder implements OnHierarchyChangeListener {
      private OnHierarchyChangeListener delegate;

      private HierarchyChangeForwarder() {

      }

      public void onChildViewAdded(View parent, View child) {
        // Acts only when the event comes from this group itself.
        if(parent == RelativeRadioGroup.this && child instanceof RadioButton) {
           int id = child.getId();
           // Buttons without an id get one from allocateId so the group can record them and find
           // them again by id.
           if(id == View.NO_ID) {
              id = RelativeRadioGroup.allocateId();
              child.setId(id);
           }

           ((RadioButton)child).setOnCheckedChangeListener(RelativeRadioGroup.this.checkedChangeListener);
        }

        if(this.delegate != null) {
           this.delegate.onChildViewAdded(parent, child);
        }

      }

      public void onChildViewRemoved(View parent, View child) {
         // Detaches the shared listener so a removed button no longer changes the group's state.
         if(parent == RelativeRadioGroup.this && child instanceof RadioButton) {
            ((RadioButton)child).setOnCheckedChangeListener(null);
         }

         if(this.delegate != null) {
            this.delegate.onChildViewRemoved(parent, child);
         }

      }
   }

   /**
    * The only layout params type checkLayoutParams accepts; the group creates it both from XML
    * attributes and for defaults.
    */
   public static class RadioLayoutParams extends LayoutParams {
      public RadioLayoutParams(Context c, AttributeSet attrs) {
         super(c, attrs);
      }

      public RadioLayoutParams(int w, int h) {
         super(w, h);
      }



      /**
       * A missing layout_width or layout_height falls back to WRAP_CONTENT instead of failing
       * as the base class would.
       */
      protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
         if(a.hasValue(widthAttr)) {
            this.width = a.getLayoutDimension(widthAttr, "layout_width");
         } else {
            this.width = WRAP_CONTENT;
         }

         if(a.hasValue(heightAttr)) {
            this.height = a.getLayoutDimension(heightAttr, "layout_height");
         } else {
            this.height = WRAP_CONTENT;
         }

      }
   }
}
