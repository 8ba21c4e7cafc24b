/*
 * Drives the dial screen under Robolectric with a fake contacts provider registered under the
 * contacts authority. Buttons are pressed by id, and the tests check the input text, the started
 * intents, the toasts, the stored preferences and the rows written to the provider. Each test
 * builds a fresh screen in start, so only static state carries over between tests.
 */
package informative.world.idialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityDialTest {

	/** The contacts provider: Alice (id 1) holds 5551234, Bob (id 2) has no number. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row holds an id, a display name and a number; the null number makes Bob a contact
		 * without a phone.
		 */
		static final String[][] PEOPLE = { { "1", "Alice", "5551234" }, { "2", "Bob", null } };
		/**
		 * Static so a test can read what the screen inserted. They persist across tests, so a test
		 * that checks them clears them first.
		 */
		static List<Uri> insertedUris = new ArrayList<Uri>();
		static List<ContentValues> insertedValues = new ArrayList<ContentValues>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The first path segment picks the table: phone_lookup, contacts or data.
			String table = uri.getPathSegments().get(0);
			// For the data table the contact id is the last word of the selection text. For the
			// other tables it is the last path segment, which is a number for phone_lookup and an
			// id for contacts.
			String key = table.equals("data") ? selection.substring(selection.lastIndexOf(' ') + 1)
					: uri.getLastPathSegment();
			MatrixCursor cursor = new MatrixCursor(table.equals("phone_lookup")
					? new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID }
					: table.equals("contacts")
							? new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME }
							: new String[] { Phone.NUMBER });
			// Only matching rows are added. So phone_lookup for 555123 returns an empty cursor,
			// and data for id 2 is empty because Bob has no number.
			for (String[] p : PEOPLE) {
				if (table.equals("phone_lookup") && key.equals(p[2]))
					cursor.addRow(new Object[] { p[1], p[0] });
				else if (table.equals("contacts") && key.equals(p[0]))
					cursor.addRow(new Object[] { p[0], p[2] == null ? "0" : "1", p[1] });
				else if (table.equals("data") && key.equals(p[0]) && p[2] != null)
					cursor.addRow(new Object[] { p[2] });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			insertedUris.add(uri);
			insertedValues.add(values);
			// Ids start at 41, so the first insert after a clear returns 41 and the second returns
			// 42.
			return ContentUris.withAppendedId(uri, 40 + insertedUris.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	ActivityController<Activity_Dial> controller;
	Activity_Dial dial;
	EditText input;

	@Before
	public void start() {
		// Registered before the screen is built so that its lookups reach this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The flag is static, so resetting it keeps an earlier test's value from changing how the
		// screen behaves.
		AppHelper.is_come_from_dial = false;
		controller = Robolectric.buildActivity(Activity_Dial.class).setup();
		dial = controller.get();
		input = (EditText) dial.findViewById(R.id.dial_pad_inputtext);
	}

	void press(int... keys) {
		for (int key : keys)
			dial.findViewById(key).performClick();
	}

	String contactName() {
		return ((TextView) dial.findViewById(R.id.contact_text)).getText().toString();
	}

	@Test
	public void keypadAppendsEveryKey() {
		// The add-contact button stays hidden while the input is empty.
		assertEquals(View.INVISIBLE, dial.findViewById(R.id.add_contact).getVisibility());
		press(R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7, R.id.b8, R.id.b9,
				R.id.b0, R.id.b_str, R.id.b_has);
		assertEquals("1234567890*#", input.getText().toString());
		// The twelve presses append in order, and a number that matches no contact shows the
		// add-contact button.
		assertEquals(View.VISIBLE, dial.findViewById(R.id.add_contact).getVisibility());
	}

	@Test
	public void deleteRemovesLastCharacterAndToleratesEmpty() {
		press(R.id.b4, R.id.b2, R.id.dial_pad_delete);
		assertEquals("4", input.getText().toString());
		// The second delete runs on an empty input and must leave it empty without failing.
		press(R.id.dial_pad_delete, R.id.dial_pad_delete);
		assertEquals("", input.getText().toString());
	}

	@Test
	public void callDialsWholeNumberAndClears() {
		press(R.id.call_img);
		// Pressing call with nothing typed only shows a toast and starts nothing.
		assertEquals("Plese enter number!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(dial).getNextStartedActivity());

		press(R.id.b_str, R.id.b1, R.id.b0, R.id.b0, R.id.b_has, R.id.call_img);
		Intent call = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
		// The scheme-specific part keeps the star and hash, so service codes reach the dialer
		// unchanged.
		assertEquals("*100#", call.getData().getSchemeSpecificPart());
		// After the call, the input and the shown name are both cleared.
		assertEquals("", input.getText().toString());
		assertEquals("", contactName());
	}

	@Test
	public void typedNumberShowsContactName() {
		// Setting the text directly triggers the lookup as typing would, and 5551234 matches
		// Alice's row.
		input.setText("5551234");
		assertEquals("Alice", contactName());
		assertEquals(View.INVISIBLE, dial.findViewById(R.id.add_contact).getVisibility());
		// One digit short matches nothing, so the name clears and the add-contact button comes
		// back.
		input.setText("555123");
		assertEquals("", contactName());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.add_contact).getVisibility());
	}

	@Test
	public void addContactOpensInsertScreenWithNumber() {
		press(R.id.b7, R.id.b7, R.id.add_contact);
		Intent insert = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
		// The typed 77 travels as the insert screen's phone extra.
		assertEquals("77", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void favouritesAndRecentsOpenTheirLists() {
		press(R.id.dial_btn_favourite);
		// The favourites button sends the starred-contacts list action, and recents opens the call
		// log by its content type.
		assertEquals("com.android.contacts.action.LIST_STARRED", shadowOf(dial).getNextStartedActivity().getAction());
		press(R.id.dial_btn_recent);
		Intent recents = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, recents.getAction());
		assertEquals(CallLog.Calls.CONTENT_TYPE, recents.getType());
	}

	@Test
	public void pickedContactFillsNumberAndName() {
		press(R.id.dial_btn_contact);
		Intent pick = shadowOf(dial).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri alice = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1);
		// Feeds the picker's result back as contact id 1. The screen then reads the contacts row,
		// which says Alice has a number, and the data row holding 5551234.
		shadowOf(dial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(alice));
		assertEquals("5551234", input.getText().toString());
		assertEquals("Alice", contactName());

		// Cleared first, so the empty input checked below shows that Bob's pick wrote nothing.
		input.setText("");
		Uri bob = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2);
		shadowOf(dial).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(bob));
		// Bob's contacts row says he has no number, so only his name is shown.
		assertEquals("", input.getText().toString());
		assertEquals("Bob", contactName());
	}

	@Test
	public void settingsReturnsHomeOnceEvenWithDialerOnStartup() {
		// With the startup option on, HomeActivity would otherwise send the user straight back to
		// the dial screen.
		Preferences_Value.setIsShowDialer("show_dialer", true, dial);
		press(R.id.dial_btn_setting);
		assertTrue(dial.isFinishing());
		Intent intent = shadowOf(dial).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the intent the settings button sent, it must stay open rather than bounce
		// back.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		assertFalse(home.isFinishing());
	}

	@Test
	public void backgroundFollowsStoredChoice() throws Exception {
		ImageView back = (ImageView) dial.findViewById(R.id.image_back);
		View black = dial.findViewById(R.id.Image_Photo_black);
		// With no stored choice, the first built-in background is used.
		assertEquals(R.drawable.bg_1, shadowOf(back.getBackground()).getCreatedFromResId());

		Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", 4, dial);
		// Pausing and resuming makes the screen read the stored choice again.
		controller.pause().resume();
		assertEquals(R.drawable.bg_4, shadowOf(back.getBackground()).getCreatedFromResId());
		// The dark overlay is hidden for a built-in background.
		assertEquals(View.GONE, black.getVisibility());

		Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", 9, dial);
		controller.pause().resume();
		// A number outside 1 to 5 falls back to the first background.
		assertEquals(R.drawable.bg_1, shadowOf(back.getBackground()).getCreatedFromResId());

		File picture = BackgroundsTest.picture("picked.jpg", 30, 50);
		Preferences_Value.setBGNo("BACKGROUNG_IMAGE_NO", 0, dial);
		Preferences_Value.setBGPath("IMAGE_PATH", picture.getPath(), dial);
		controller.pause().resume();
		assertEquals(View.VISIBLE, black.getVisibility());
		// Number 0 with a stored path shows the picture itself, 30 pixels wide, with the overlay
		// visible.
		assertEquals(30, back.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void writePhoneContactAppliesThreeStepBatch() {
		Contacts.insertedUris.clear();
		Contacts.insertedValues.clear();
		dial.WritePhoneContact("Carol", "5559876", dial);
		// Three inserts are expected: the raw contact, its name row and its number row.
		assertEquals(3, Contacts.insertedUris.size());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, Contacts.insertedUris.get(0));
		assertEquals(ContactsContract.Data.CONTENT_URI, Contacts.insertedUris.get(1));
		ContentValues name = Contacts.insertedValues.get(1);
		ContentValues number = Contacts.insertedValues.get(2);
		assertEquals("Carol", name.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
		// 41 is the id the provider returned for the first insert, so the name and number rows
		// point at the new raw contact.
		assertEquals(41L, (long) name.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
		assertEquals("5559876", number.getAsString(Phone.NUMBER));
		assertEquals(Phone.TYPE_MOBILE, (int) number.getAsInteger(Phone.TYPE));
		assertEquals(41L, (long) number.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
	}
}
