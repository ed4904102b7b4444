package com.galnovik.multiple.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.multiple.utils.ApplicationUtils;
import com.lwcx.lw139.R;

/**
 * Instruction screen: hosts the help fragment (the PDF manual and the tutorial video). Back
 * returns to HomeActivity, as the other help screens do.
 */
public class InstructionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationUtils.FullScreen(this);
		setContentView(R.layout.activity_instruction);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.instruction_container, new HelpPDFViewActivity())
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		startActivity(new Intent(this, HomeActivityNew.class));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
