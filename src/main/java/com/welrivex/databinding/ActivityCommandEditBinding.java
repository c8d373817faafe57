/*
 * Gives the command edit screen typed, non-null handles to 21 child views: radio buttons and
 * groups, icon text views, edit fields, buttons, text views, a check box and layouts. inflate
 * creates the layout and delegates to bind, which looks up every id in a fixed order and only then
 * calls the private constructor. A caller therefore either holds a binding whose fields are all
 * set or gets a NullPointerException naming the first id the layout lacks.
 */
package com.welrivex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;

public final class ActivityCommandEditBinding implements ViewBinding {
  /**
   * Kept private, and getRoot hands it out typed as ConstraintLayout, the type bind casts the root
   * to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton absoluteCommand;

  /**
   * IconTextView comes from the iconify library imported above, and the binding treats it like any
   * other view, only storing the reference.
   */
  @NonNull
  public final IconTextView absoluteCommandInfoIcon;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final RadioButton command;

  @NonNull
  public final IconTextView commandInfoIcon;

  @NonNull
  public final IconTextView commandResponseInfo;

  @NonNull
  public final IconTextView commandTriggerInfo;

  @NonNull
  public final LinearLayout commandType;

  @NonNull
  public final CheckBox dontArchive;

  @NonNull
  public final RadioButton en;

  @NonNull
  public final RadioGroup langRadio;

  @NonNull
  public final RadioButton pl;

  /**
   * Both radio and langRadio are plain RadioGroup references. Which RadioButton fields sit inside
   * which group is decided by the layout, not by this class.
   */
  @NonNull
  public final RadioGroup radio;

  @NonNull
  public final Button removeBtn;

  @NonNull
  public final EditText response;

  @NonNull
  public final TextView responseTitle;

  @NonNull
  public final RadioButton silenceCommand;

  @NonNull
  public final IconTextView silenceCommandInfoIcon;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final EditText trigger;

  @NonNull
  public final TextView typeTitle;

  /**
   * Private, so instances come only from bind after every lookup succeeded. Many parameters share
   * a type: five RadioButton, five IconTextView, two Button, two EditText and two LinearLayout.
   * Arguments swapped in the call from bind would still compile, so keep the order in step with
   * that call.
   */
  private ActivityCommandEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton absoluteCommand, @NonNull IconTextView absoluteCommandInfoIcon,
      @NonNull Button addBtn, @NonNull RadioButton command,
      @NonNull IconTextView commandInfoIcon, @NonNull IconTextView commandResponseInfo,
      @NonNull IconTextView commandTriggerInfo, @NonNull LinearLayout commandType,
      @NonNull CheckBox dontArchive, @NonNull RadioButton en, @NonNull RadioGroup langRadio,
      @NonNull RadioButton pl, @NonNull RadioGroup radio, @NonNull Button removeBtn,
      @NonNull EditText response, @NonNull TextView responseTitle,
      @NonNull RadioButton silenceCommand, @NonNull IconTextView silenceCommandInfoIcon,
      @NonNull LinearLayout toolbar, @NonNull EditText trigger, @NonNull TextView typeTitle) {
    this.rootView = rootView;
    this.absoluteCommand = absoluteCommand;
    this.absoluteCommandInfoIcon = absoluteCommandInfoIcon;
    this.addBtn = addBtn;
    this.command = command;
    this.commandInfoIcon = commandInfoIcon;
    this.commandResponseInfo = commandResponseInfo;
    this.commandTriggerInfo = commandTriggerInfo;
    this.commandType = commandType;
    this.dontArchive = dontArchive;
    this.en = en;
    this.langRadio = langRadio;
    this.pl = pl;
    this.radio = radio;
    this.removeBtn = removeBtn;
    this.response = response;
    this.responseTitle = responseTitle;
    this.silenceCommand = silenceCommand;
    this.silenceCommandInfoIcon = silenceCommandInfoIcon;
    this.toolbar = toolbar;
    this.trigger = trigger;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommandEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is handed to the inflater with attachToRoot false, so the root's layout attributes are
   * read against the parent's LayoutParams, and the root is added explicitly only when asked.
   * Passing attachToParent true with a null parent ends in a NullPointerException at addView.
   */
  @NonNull
  public static ActivityCommandEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_command_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommandEditBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view's id is reported below.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if pl and trigger
    // are both absent, the block breaks while id holds R.id.pl, so pl is reported and trigger is
    // never searched.
    missingId: {
      id = R.id.absoluteCommand;
      RadioButton absoluteCommand = ViewBindings.findChildViewById(rootView, id);
      if (absoluteCommand == null) {
        break missingId;
      }

      id = R.id.absoluteCommandInfoIcon;
      IconTextView absoluteCommandInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (absoluteCommandInfoIcon == null) {
        break missingId;
      }

      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.command;
      RadioButton command = ViewBindings.findChildViewById(rootView, id);
      if (command == null) {
        break missingId;
      }

      id = R.id.commandInfoIcon;
      IconTextView commandInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (commandInfoIcon == null) {
        break missingId;
      }

      id = R.id.commandResponseInfo;
      IconTextView commandResponseInfo = ViewBindings.findChildViewById(rootView, id);
      if (commandResponseInfo == null) {
        break missingId;
      }

      id = R.id.commandTriggerInfo;
      IconTextView commandTriggerInfo = ViewBindings.findChildViewById(rootView, id);
      if (commandTriggerInfo == null) {
        break missingId;
      }

      id = R.id.commandType;
      LinearLayout commandType = ViewBindings.findChildViewById(rootView, id);
      if (commandType == null) {
        break missingId;
      }

      // Kept as CheckBox, so its checked state can be read without a cast.
      id = R.id.dontArchive;
      CheckBox dontArchive = ViewBindings.findChildViewById(rootView, id);
      if (dontArchive == null) {
        break missingId;
      }

      id = R.id.en;
      RadioButton en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = R.id.langRadio;
      RadioGroup langRadio = ViewBindings.findChildViewById(rootView, id);
      if (langRadio == null) {
        break missingId;
      }

      id = R.id.pl;
      RadioButton pl = ViewBindings.findChildViewById(rootView, id);
      if (pl == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioGroup radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      Button removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.response;
      EditText response = ViewBindings.findChildViewById(rootView, id);
      if (response == null) {
        break missingId;
      }

      id = R.id.responseTitle;
      TextView responseTitle = ViewBindings.findChildViewById(rootView, id);
      if (responseTitle == null) {
        break missingId;
      }

      id = R.id.silenceCommand;
      RadioButton silenceCommand = ViewBindings.findChildViewById(rootView, id);
      if (silenceCommand == null) {
        break missingId;
      }

      id = R.id.silenceCommandInfoIcon;
      IconTextView silenceCommandInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (silenceCommandInfoIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trigger;
      EditText trigger = ViewBindings.findChildViewById(rootView, id);
      if (trigger == null) {
        break missingId;
      }

      id = R.id.typeTitle;
      TextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned non-null. The cast needs the root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown instead of the missing-view
      // error.
      return new ActivityCommandEditBinding((ConstraintLayout) rootView, absoluteCommand,
          absoluteCommandInfoIcon, addBtn, command, commandInfoIcon, commandResponseInfo,
          commandTriggerInfo, commandType, dontArchive, en, langRadio, pl, radio, removeBtn,
          response, responseTitle, silenceCommand, silenceCommandInfoIcon, toolbar, trigger,
          typeTitle);
    }
    // getResourceName turns the int id into its full name in package:type/entry form, so the
    // message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type thrown for a missing view, matching the @NonNull contract
    // on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
