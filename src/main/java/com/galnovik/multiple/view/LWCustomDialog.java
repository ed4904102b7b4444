/*
 * Assembles a dialog from the lw_custom_dialog_normal_layout view through a Builder, which stores
 * texts, icons, listeners and cancelability and applies them all in create(). A missing button
 * text hides that button and the divider line, and a missing message or signal icon hides its
 * view. Button clicks go to the caller's DialogInterface listener along with the built dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; the click itself does not dismiss the dialog. The Builder
 * keeps the last dialog it created, so cancelDialog can cancel it.
 */
package com.galnovik.multiple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lwcx.lw139.R;

public class LWCustomDialog extends Dialog {
	public LWCustomDialog(Context context) {
		super(context);
	}

	public LWCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Setters only record values and return the Builder for chaining, and no view is touched until
	 * create(). A setter called after create() does not change a dialog that is already built.
	 */
	public static class Builder {
		private String TAG = "LWCustomDialog";
		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private String slideButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private SlideSwitch.OnStateChangedListener slideButtonListener;
		/**
		 * Holds the last dialog made by create() and is null until then. The click handlers and
		 * cancelDialog read it at the moment they run.
		 */
		private LWCustomDialog dialog;
		/**
		 * -1 means no icon is set. Any other value is passed to setImageResource as a drawable
		 * resource id.
		 */
		private int titleIcon = -1;
		private int signalIcon = -1;
		/**
		 * Defaults to false, so a built dialog cannot be cancelled with back unless
		 * setIsCancelable(true) is called.
		 */
		private boolean isCancelable;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setIcon(int titleIcon) {
			this.titleIcon = titleIcon;

			return this;
		}

		public Builder setSignalIcon(int signalIcon) {
			this.signalIcon = signalIcon;

			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * The int overloads read the text resource through the Context at the moment they are
		 * called.
		 */
		public Builder setMessage(int message) {
			this.message = ((String) this.context.getText(message));
			return this;
		}

		public Builder setTitle(int title) {
			this.title = ((String) this.context.getText(title));
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIsCancelable(boolean isCancelable) {
			this.isCancelable = isCancelable;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = ((String) this.context
					.getText(positiveButtonText));
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = ((String) this.context
					.getText(negativeButtonText));
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setSlideButton(int slideButtonText,
				SlideSwitch.OnStateChangedListener listener) {
			this.slideButtonText = ((String) this.context.getText(slideButtonText));
			this.slideButtonListener = listener;
			return this;
		}

		public Builder setSlideButton(String slideButtonText,
				SlideSwitch.OnStateChangedListener listener) {
			this.slideButtonText = slideButtonText;
			this.slideButtonListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog and view and replaces the stored dialog. The dialog is
		 * returned without being shown.
		 */
		public LWCustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new LWCustomDialog(this.context, R.style.Dialog);
			View layout = inflater.inflate(
					R.layout.lw_custom_dialog_normal_layout, null);

			// The view is attached before it is filled in. The title set just after is applied
			// even when null, which leaves the title visible but empty.
			this.dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.lw_custom_dialog_title_txt))
					.setText(this.title);
			this.dialog.setCancelable(this.isCancelable);
			// A missing text on either button hides the shared divider line, so the line shows
			// only when both texts are set. A button with text but no listener is shown and does
			// nothing when clicked.
			if (this.positiveButtonText != null) {
				((Button) layout.findViewById(R.id.lw_custom_dialog_positive_button))
						.setText(this.positiveButtonText);
				if (this.positiveButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.lw_custom_dialog_positive_button))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Builder.this.dialog is read at click time, so after a second
									// create() this reports the newer dialog.
									Builder.this.positiveButtonClickListener
											.onClick(
													Builder.this.dialog,
													DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.lw_custom_dialog_positive_button)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.lw_custom_dialog_button_line)
						.setVisibility(View.GONE);
			}
			if (this.negativeButtonText != null) {
				((Button) layout.findViewById(R.id.lw_custom_dialog_negative_button))
						.setText(this.negativeButtonText);
				if (this.negativeButtonClickListener != null) {
					((Button) layout
							.findViewById(R.id.lw_custom_dialog_negative_button))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The dialog reported is whichever the last create() built.
									Builder.this.negativeButtonClickListener
											.onClick(
													Builder.this.dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.lw_custom_dialog_negative_button)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.lw_custom_dialog_button_line)
						.setVisibility(View.GONE);
			}
			// A null message hides the message view, while an empty string still shows it.
			if (this.message != null)
				((TextView) layout.findViewById(R.id.lw_custom_dialog_message_txt))
						.setText(this.message);
			else {
				((TextView) layout.findViewById(R.id.lw_custom_dialog_message_txt))
						.setVisibility(View.GONE);
			}
			// The slide switch is never hidden here, so without slide text it keeps its layout
			// state. It is given the dialog and the listener only when a listener was supplied.
			if (this.slideButtonText != null) {
				((SlideSwitch) layout.findViewById(R.id.lw_custom_dialog_slide_switch))
						.setText(this.slideButtonText, 30);
				if (this.slideButtonListener != null) {
					((SlideSwitch) layout.findViewById(R.id.lw_custom_dialog_slide_switch))
							.setDialogInterface(this.dialog);
					((SlideSwitch) layout.findViewById(R.id.lw_custom_dialog_slide_switch))
							.setOnStateChangedListener(this.slideButtonListener);
				}
			}
			// Unlike the signal icon, an unset title icon is not hidden and keeps whatever the
			// layout shows.
			if (this.titleIcon != -1) {
				((ImageView) layout.findViewById(R.id.lw_custom_dialog_title_icon))
						.setImageResource(this.titleIcon);
			}
			if (this.signalIcon != -1)
				((ImageView) layout
						.findViewById(R.id.lw_custom_dialog_signal_icon))
						.setImageResource(this.signalIcon);
			else {
				((ImageView) layout
						.findViewById(R.id.lw_custom_dialog_signal_icon))
						.setVisibility(View.GONE);
			}

			this.dialog.setContentView(layout);
			return this.dialog;
		}

		/**
		 * Cancels the most recently created dialog, or does nothing if create() has not run yet.
		 */
		public void cancelDialog() {
			if (this.dialog != null)
				this.dialog.cancel();
		}
	}
}
