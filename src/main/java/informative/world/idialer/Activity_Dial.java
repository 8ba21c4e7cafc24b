/*
 * Runs a dial-pad screen: the keypad keys append digits, '*' and '#' to one input field, and the
 * call button hands that text to the system as a tel: URI. Every change to the field, whether
 * typed or set by code, triggers a phone lookup in the contacts provider that shows the matching
 * name and hides the add-contact button on a match. The bottom row opens starred contacts, the
 * call log, a contact picker whose result fills the field, or the home screen. The background is
 * chosen from stored preferences and reapplied on every resume.
 */
package informative.world.idialer;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class Activity_Dial extends Activity {
	SharedPreferences.Editor editor;
	SharedPreferences share;
	RelativeLayout rel_favourite, rel_recent, rel_contact, rel_setting;
	EditText txt_input_text;
	Button no1, no2, no3, no4, no5, no6, no7, no8, no9, no0, b_str, b_has,
			thelock;
	TextView contact_text;
	ImageView call_img, recent_img, fav_img, contact_img, dial_pad_delete,
			add_contact, Image_Photo, Image_Photo_black, settings;
	/**
	 * Cached background choice; Set_Background overwrites both this and background_image_no from
	 * preferences each time it runs.
	 */
	String path;
	int background_image_no;
	/**
	 * Snapshot of the field text taken by pinbutton_click just before a symbol is appended.
	 */
	String phonenumber;
	/**
	 * Name shown in contact_text; set by the lookup and reset to empty after a call is started.
	 */
	String contactName;
	/**
	 * Request code given to startActivityForResult for the contact picker and matched again in
	 * onActivityResult.
	 */
	static final int PICK_CONTACT = 1;
	TextView txt_favourite, txt_recent, txt_contact, txt_setting;
	Typeface font_type;
	/**
	 * Set in setview to this instance, so it points at the most recently created dial screen.
	 */
	public static Activity dial_activity;

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so on first launch the background is applied
		// twice: once in setview and once here.
		Set_Background();
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which setview calls; Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setview();
	}

	private void setview() {

		setContentView(R.layout.activity_dial);
		dial_activity = this;

		// Only the screen width in pixels is used below, to size the keypad keys.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// One typeface from the asset path in AppHelper is shared by the input field, the name
		// label, the tab labels and every key.
		font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.number_font_path);

		txt_input_text = (EditText) findViewById(R.id.dial_pad_inputtext);
		txt_input_text.setTypeface(font_type);

		contact_text = (TextView) findViewById(R.id.contact_text);
		contact_text.setTypeface(font_type);
		dial_pad_delete = (ImageView) findViewById(R.id.dial_pad_delete);

		add_contact = (ImageView) findViewById(R.id.add_contact);
		// Starts hidden because the field starts empty; the text watcher toggles it from then on.
		add_contact.setVisibility(View.INVISIBLE);

		// button favourite
		fav_img = (ImageView) findViewById(R.id.fav_img);
		// button recent
		recent_img = (ImageView) findViewById(R.id.recent_img);
		// button contact
		contact_img = (ImageView) findViewById(R.id.contact_img);
		// button setting
		settings = (ImageView) findViewById(R.id.setting_img);

		rel_favourite = (RelativeLayout) findViewById(R.id.dial_btn_favourite);
		rel_recent = (RelativeLayout) findViewById(R.id.dial_btn_recent);
		rel_contact = (RelativeLayout) findViewById(R.id.dial_btn_contact);
		rel_setting = (RelativeLayout) findViewById(R.id.dial_btn_setting);

		// text favourite,recent,contact and setting
		txt_favourite = (TextView) findViewById(R.id.txt_favourite);
		txt_recent = (TextView) findViewById(R.id.txt_recent);
		txt_contact = (TextView) findViewById(R.id.txt_contacts);
		txt_setting = (TextView) findViewById(R.id.txt_setting);

		txt_favourite.setTypeface(font_type);
		txt_recent.setTypeface(font_type);
		txt_contact.setTypeface(font_type);
		txt_setting.setTypeface(font_type);

		Image_Photo = (ImageView) findViewById(R.id.image_back);
		Image_Photo_black = (ImageView) findViewById(R.id.Image_Photo_black);
		// Hidden until Set_Background shows it, which happens only for a picked image file (case
		// 0).
		Image_Photo_black.setVisibility(View.GONE);

		share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Set_Background rereads both values itself, so these two reads are replaced right away.
		path = Preferences_Value.getBGPath("IMAGE_PATH", this);
		background_image_no = Preferences_Value
				.getBGNo("BACKGROUNG_IMAGE_NO", this);
		Set_Background();

		txt_input_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs for every change, including setText from the keys, the delete button, the
				// call reset and the picker. The button is made visible before the lookup so that
				// a found match can hide it again.
				if (txt_input_text.getText().length() == 0) {
					add_contact.setVisibility(View.INVISIBLE);
				} else {
					add_contact.setVisibility(View.VISIBLE);
					getContactDetails(txt_input_text.getText().toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		add_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the system's new-contact screen with the current field text prefilled as
				// the phone number.
				String phonenumber_no = txt_input_text.getText().toString();
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE,
						phonenumber_no);
				startActivity(intent);
			}
		});

		rel_favourite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						"com.android.contacts.action.LIST_STARRED");
				startActivity(intent);
			}
		});

		rel_recent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the call log by asking for any activity that views the CallLog content
				// type.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType(android.provider.CallLog.Calls.CONTENT_TYPE);
				startActivity(intent);

			}
		});

		rel_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// The picked contact comes back in onActivityResult under PICK_CONTACT.
				startActivityForResult(intent, PICK_CONTACT);
			}
		});

		rel_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sets the static flag in AppHelper before opening HomeActivity; finish then
				// removes this screen, so Back from home does not return here.
				AppHelper.is_come_from_dial = true;
				Intent i = new Intent(Activity_Dial.this, HomeActivity.class);
				startActivity(i);
				finish();
			}
		});

		dial_pad_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Drops the last character, e.g. "123#" becomes "123"; on an empty field nothing
				// is removed.
				if (txt_input_text.getText().length() != 0) {
					String s = txt_input_text.getText().toString()
							.substring(0, txt_input_text.getText().length() - 1);
					txt_input_text.setText(s);
				}
				// Puts the cursor back at the end after setText, so the next character goes after
				// the existing ones.
				txt_input_text.setSelection(txt_input_text.getText().length());

			}
		});

		// Keys are square with a side of one fifth of the screen width, e.g. a 1080 px wide screen
		// gives 216 px keys.
		int final_button_width = (width) / 5;

		{
			// Each block changes the key's existing layout params in place and sets the shared
			// typeface; params is scoped to the block so its name can be reused in the next one.
			no1 = (Button) findViewById(R.id.b1);

			ViewGroup.LayoutParams params = no1.getLayoutParams();
			params.width = final_button_width;
			params.height = final_button_width;
			no1.setTypeface(font_type);

		}

		{
			no2 = (Button) findViewById(R.id.b2);

			ViewGroup.LayoutParams params = no2.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;

			no2.setTypeface(font_type);

		}

		{
			no3 = (Button) findViewById(R.id.b3);

			ViewGroup.LayoutParams params = no3.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;

			no3.setTypeface(font_type);

		}

		{
			no4 = (Button) findViewById(R.id.b4);

			ViewGroup.LayoutParams params = no4.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			no4.setTypeface(font_type);

		}

		{
			no5 = (Button) findViewById(R.id.b5);

			ViewGroup.LayoutParams params = no5.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			no5.setTypeface(font_type);

		}

		{
			no6 = (Button) findViewById(R.id.b6);

			ViewGroup.LayoutParams params = no6.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			no6.setTypeface(font_type);

		}

		{
			no7 = (Button) findViewById(R.id.b7);

			ViewGroup.LayoutParams params = no7.getLayoutParams();
			params.width = final_button_width;
			params.height = final_button_width;
			no7.setTypeface(font_type);

		}

		{
			no8 = (Button) findViewById(R.id.b8);

			ViewGroup.LayoutParams params = no8.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			no8.setTypeface(font_type);

		}

		{
			no9 = (Button) findViewById(R.id.b9);

			ViewGroup.LayoutParams params = no9.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			no9.setTypeface(font_type);

		}

		{
			no0 = (Button) findViewById(R.id.b0);

			ViewGroup.LayoutParams params = no0.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			no0.setTypeface(font_type);

		}

		{
			b_str = (Button) findViewById(R.id.b_str);

			ViewGroup.LayoutParams params = b_str.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			b_str.setTypeface(font_type);

		}

		{
			b_has = (Button) findViewById(R.id.b_has);

			ViewGroup.LayoutParams params = b_has.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;
			b_has.setTypeface(font_type);

		}

		{
			// The call button gets the same square size but no typeface, since it is an image.
			call_img = (ImageView) findViewById(R.id.call_img);

			ViewGroup.LayoutParams params = call_img.getLayoutParams();

			params.width = final_button_width;
			params.height = final_button_width;

		}

		call_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty field no call is attempted; only a toast is shown.
				if (txt_input_text.getText().length() == 0) {

					Toast.makeText(getApplicationContext(),
							"Plese enter number!", Toast.LENGTH_SHORT).show();

				} else {
					try {
						// fromParts encodes '#', which Uri.parse would take as a fragment.
						Uri call_no_uri = Uri.fromParts("tel",
								txt_input_text.getText().toString(), null);
						Intent call_intent = new Intent(Intent.ACTION_CALL,
								call_no_uri);
						startActivity(call_intent);
						// The field and the name are cleared only after startActivity returns; if
						// it throws, the catch below logs it and the typed number stays. Clearing
						// the field fires the watcher, which hides add_contact.
						txt_input_text.setText("");
						txt_input_text.setSelection(txt_input_text.getText()
								.length());
						contactName = "";
						contact_text.setText(contactName);

					} catch (Exception exception) {
						Log.e("Activity Dail",
								"error: " + exception.getMessage(), exception);
					}
				}
			}
		});

		// Each key passes its own symbol to pinbutton_click; the twelve listeners differ only in
		// that string.
		no1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("1");
			}
		});

		no2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("2");
			}
		});

		no3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("3");
			}
		});
		no4.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("4");
			}
		});

		no5.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("5");
			}
		});

		no6.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("6");
			}
		});
		no7.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("7");
			}
		});

		no8.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("8");
			}
		});
		no9.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("9");
			}
		});
		no0.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("0");
			}
		});

		b_str.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("*");
			}
		});
		b_has.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				pinbutton_click("#");
			}
		});
	}

	/**
	 * Rereads the stored choice on every call, so a change made on another screen shows up on
	 * resume. 0 means the image file at path, 1 to 5 the built-in backgrounds, and any other value
	 * falls back to bg_1, with any earlier picked image cleared so that it does not cover it.
	 */
	private void Set_Background() {
		// Both values are read fresh, so a choice saved on another screen is picked up on the next
		// resume.
		path = Preferences_Value.getBGPath("IMAGE_PATH", this);
		background_image_no = Preferences_Value.getBGNo("BACKGROUNG_IMAGE_NO",
				this);
		if (background_image_no != 0)
			Image_Photo.setImageDrawable(null);
		switch (background_image_no) {
		// If the file at path does not exist, nothing here changes and the view keeps what it
		// showed before.
		case 0:
			// image picked from storage
			File imgFile = new File(path);
			if (imgFile.exists()) {
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				Image_Photo.setImageBitmap(myBitmap);
				// The overlay is shown only over a picked image; every built-in case below hides
				// it again.
				Image_Photo_black.setVisibility(View.VISIBLE);
			}
			break;

		case 1:
			Image_Photo_black.setVisibility(View.GONE);
			// Built-in images are set as the view's background, not its image, which is why the
			// image drawable is cleared above for nonzero values.
			Image_Photo.setBackgroundResource(R.drawable.bg_1);
			break;
		case 2:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg_2);
			break;
		case 3:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg_3);
			break;
		case 4:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg_4);
			break;
		case 5:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg_5);

			break;
		default:
			Image_Photo_black.setVisibility(View.GONE);
			Image_Photo.setBackgroundResource(R.drawable.bg_1);
			break;
		}

	}

	protected void pinbutton_click(String pincode) {
		// Setting the text below fires the watcher, so every key press also runs a contact lookup,
		// e.g. "55" plus "5" looks up "555".
		phonenumber = (txt_input_text.getText()).toString();

		if (txt_input_text.getText().length() == 0) {
			txt_input_text.setText(pincode);
			// Both branches center the text; an empty field takes the symbol alone, otherwise it
			// is appended, e.g. "12" plus "3" gives "123".
			txt_input_text.setGravity(Gravity.CENTER);

		} else {
			txt_input_text.setText("" + phonenumber + pincode);
			txt_input_text.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Builds a three-step batch, a raw contact, its display name and a mobile number, and applies
	 * it through the given context's resolver. Returns false when the batch fails.
	 */
	public boolean WritePhoneContact(String displayName, String number,
			Context context) {
		ArrayList<ContentProviderOperation> cntProOper = new ArrayList<ContentProviderOperation>();
		// The list is still empty, so this is 0: the index of the raw-contact insert that the two
		// data rows refer back to.
		int contactIndex = cntProOper.size();// ContactSize

		// Newly Inserted contact
		// A raw contact will be inserted ContactsContract.RawContacts table in
		// contacts database.
		cntProOper.add(ContentProviderOperation
				.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());

		// Display name will be inserted in ContactsContract.Data table
		cntProOper
				.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
								contactIndex)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
								displayName).build());

		// Mobile number will be inserted in ContactsContract.Data table
		cntProOper
				.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								contactIndex)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								number)
						.withValue(
								ContactsContract.CommonDataKinds.Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());

		// A failure of the batch is returned as false, so the caller knows the contact was not
		// written.
		try {
			// applyBatch runs the operations in list order, which the back references need: the
			// raw contact must be inserted before its data rows.
			context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, cntProOper);
			return true;
		} catch (RemoteException e) {
		} catch (OperationApplicationException e) {
		}
		return false;
	}

	/**
	 * Looks up a number through PhoneLookup. On a match, the first row's name is shown and
	 * add_contact is hidden; on no match the name is cleared; a null cursor changes nothing.
	 */
	private void getContactDetails(String contactNumber) {
		try {

			String name = "";
			ContentResolver contentResolver = getContentResolver();
			// The number is URI-encoded as a path segment, so '#' and '*' typed on the keypad stay
			// part of the number.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNumber));
			String[] projection = new String[] {
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID };
			// Sorting by display name means that when several contacts share the number, the
			// alphabetically first name is shown.
			String sortOrder = ContactsContract.PhoneLookup.DISPLAY_NAME
					+ " COLLATE LOCALIZED ASC";

			Cursor contactLookup = contentResolver.query(uri, projection, null,
					null, sortOrder);

			if (contactLookup != null) {
				if (contactLookup.moveToFirst()) {
					name = contactLookup
							.getString(contactLookup
									.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
					contactName = name;
					contact_text.setText(contactName);
					add_contact.setVisibility(View.INVISIBLE);

				} else {
					name = "";
					contactName = name;
					contact_text.setText(contactName);
				}
				contactLookup.close();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Only the contact picker's request code is handled, and only when the picker returns
		// RESULT_OK.
		switch (reqCode) {
		case (PICK_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				// Reads the picked contact's row to get its id and whether it has any phone
				// number.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// The flag is compared as the string "1"; a contact without a number leaves
					// the field unchanged and only its name is shown.
					if (hasPhone.equalsIgnoreCase("1")) {
						// Looks up phone rows by CONTACT_ID and takes the number from the first
						// row returned.
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = " + id, null, null);
						phones.moveToFirst();
						String cNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						phones.close();
						// Setting the field fires the watcher, whose lookup also writes
						// contact_text; the name set below comes later, so the picked contact's
						// name is what stays.
						txt_input_text.setText(cNumber);

					}
					// The display name is read from the picked contact's row, not from the phone
					// rows.
					String name = c
							.getString(c
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					contact_text.setText(name);

				}
			}
			break;

		}
	}

}
