/*
 * Runs the Students activity under Robolectric against a database seeded with two students before
 * each test, and drives it only through view ids. The helpers click buttons, pick dates, tap list
 * rows and answer the latest alert, and they idle the main looper so posted work finishes before
 * assertions. Each test checks the resulting toasts, dialogs, visible buttons and status images,
 * the list, and the stored rows. The list holds one more entry than there are matching students,
 * with students starting at position 1.
 */
package raltanor.myclasses;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static raltanor.myclasses.SyllabusTest.day;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StudentsTest {
    Database_student db;
    Students students;

    @Before
    public void storeStudents() {
        // The tests expect exactly these two rows, so Asha gets _id 1 and Ravi gets _id 2.
        db = new Database_student(RuntimeEnvironment.getApplication());
        // Asha's Till is yesterday and Ravi's is ten days ahead, which the tests use to check both
        // status images.
        db.insert("Asha", day(-30), "5", "100", day(-1));
        db.insert("Ravi", day(-30), "6", "200", day(10));
    }

    Students start() {
        // setup() takes the activity through create, start and resume so the list is filled, and
        // the result is kept for the helpers below.
        return students = Robolectric.buildActivity(Students.class).setup().get();
    }

    EditText field(int id) {
        return students.findViewById(id);
    }

    boolean shown(int id) {
        return students.findViewById(id).getVisibility() == View.VISIBLE;
    }

    ListView list() {
        return students.findViewById(R.id.listView1);
    }

    View row(int position) {
        // Builds the row view straight from the adapter, without a layout pass over the ListView.
        return list().getAdapter().getView(position, null, list());
    }

    void tapRow(int position) {
        // Passes the adapter's own item id so the activity's item listener gets the same arguments
        // as a real tap.
        list().performItemClick(row(position), position, list().getItemIdAtPosition(position));
    }

    void click(int id) {
        students.findViewById(id).performClick();
        // Idling runs queued main-thread tasks, so toasts and dialogs that a click posts exist
        // before the test looks for them.
        shadowOf(getMainLooper()).idle();
    }

    void confirm(int button) {
        // Acts on whichever alert was shown last, so it must follow the click that opens the
        // dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    int rows() {
        // Counts stored rows from a fresh query, separately from what the list shows.
        return db.getAllRow().getCount();
    }

    void pick(int button, int year, int month, int dayOfMonth) {
        click(button);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calls the date-set callback directly as if the user had picked a date. The month is
        // zero-based, so (2024, 0, 5) must be written as "2024/01/05".
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(null, year, month, dayOfMonth);
    }

    void fillForm(String name, String standard) {
        field(R.id.editText6).setText(name);
        field(R.id.editText7).setText(standard);
        field(R.id.editText9).setText("300");
        // Start date is today and Till is 30 days ahead, both written in the same format day()
        // produces.
        field(R.id.editText5).setText(day(0));
        field(R.id.editText4).setText(day(30));
    }

    @Test
    public void startsInAddModeListingEveryStudent() {
        start();
        // Three entries for two students: position 0 is not a student, and Ravi sits at position
        // 2.
        assertEquals(3, list().getCount());
        View row = row(2);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.textView9)).getText().toString());
        assertEquals(day(10), ((TextView) row.findViewById(R.id.textView11)).getText().toString());
        assertTrue(shown(R.id.button6));
        assertFalse(shown(R.id.button7));
    }

    @Test
    public void datePickersWritePaddedDatesAndTillDateSetsStatus() {
        start();
        pick(R.id.button8, 2024, 0, 5);
        assertEquals("2024/01/05", field(R.id.editText5).getText().toString());
        // Month 10 becomes "11" without padding, while day 25 at 174 checks that a two-digit day
        // is also left unpadded.
        pick(R.id.button8, 2024, 10, 5);
        assertEquals("2024/11/05", field(R.id.editText5).getText().toString());
        pick(R.id.button8, 2024, 8, 25);
        assertEquals("2024/09/25", field(R.id.editText5).getText().toString());
        pick(R.id.button8, 2024, 11, 31);
        assertEquals("2024/12/31", field(R.id.editText5).getText().toString());

        Calendar today = Calendar.getInstance();
        // A Till date of today shows imageView5 and hides imageView4, and a date next year shows
        // the reverse, so today already counts as due.
        pick(R.id.button10, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals(day(0), field(R.id.editText4).getText().toString());
        assertTrue(shown(R.id.imageView5));
        assertFalse(shown(R.id.imageView4));
        pick(R.id.button10, today.get(Calendar.YEAR) + 1, 0, 1);
        assertFalse(shown(R.id.imageView5));
        assertTrue(shown(R.id.imageView4));
    }

    @Test
    public void saveChecksFieldsAndDuplicatesThenAdds() {
        start();
        // An empty standard is rejected before any insert, so the row count stays at 2.
        fillForm("Mira", "");
        click(R.id.button6);
        assertEquals("Fill all details", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows());

        // Same name and standard as the stored Asha trigger the duplicate alert, while at 203 a
        // different standard is accepted, so both fields decide what counts as a duplicate.
        fillForm("Asha", "5");
        click(R.id.button6);
        assertEquals("Student already exist", ShadowToast.getTextOfLatestToast());
        assertEquals("Alert!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(2, rows());

        fillForm("Asha", "7");
        click(R.id.button6);
        assertEquals("New Student Added", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows());
        assertEquals(4, list().getCount());
        // After a successful add, the form is cleared and the status image is hidden again.
        assertEquals("", field(R.id.editText6).getText().toString());
        assertEquals("", field(R.id.editText4).getText().toString());
        assertFalse(shown(R.id.imageView4));
    }

    @Test
    public void typingANameFiltersTheList() {
        start();
        // "av" matches only Ravi, so the count of 2 is the extra position 0 plus one student.
        field(R.id.editText6).setText("av");
        assertEquals(2, list().getCount());
        View row = row(1);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.textView9)).getText().toString());
    }

    @Test
    public void tappingARowFillsTheFormInEditMode() {
        start();
        // Row 1 is Asha with _id 1. Her Till of yesterday shows imageView5, and edit mode swaps
        // the add and update buttons.
        tapRow(1);
        assertEquals("1", field(R.id.editText10).getText().toString());
        assertEquals("Asha", field(R.id.editText6).getText().toString());
        assertEquals(day(-30), field(R.id.editText5).getText().toString());
        assertEquals("5", field(R.id.editText7).getText().toString());
        assertEquals("100", field(R.id.editText9).getText().toString());
        assertEquals(day(-1), field(R.id.editText4).getText().toString());
        assertFalse(shown(R.id.button6));
        assertTrue(shown(R.id.button7));
        assertTrue(shown(R.id.imageView5));
    }

    @Test
    public void updateWritesTheRowBackAndReturnsToAddMode() {
        start();
        tapRow(2);
        field(R.id.editText9).setText("250");
        field(R.id.editText4).setText(day(40));
        click(R.id.button7);
        assertEquals("Entry Updated", ShadowToast.getTextOfLatestToast());
        Cursor cursor = db.getAllRow();
        // Position 1 is the second inserted row, Ravi. Columns 4 and 5 hold Amount and Till.
        cursor.moveToPosition(1);
        assertEquals("Ravi", cursor.getString(1));
        assertEquals("250", cursor.getString(4));
        assertEquals(day(40), cursor.getString(5));
        assertTrue(shown(R.id.button6));
        assertFalse(shown(R.id.button7));
    }

    @Test
    public void deleteAsksThenRemovesTheChosenRowOrShowsError() {
        start();
        // With no row chosen, delete still asks for confirmation, and confirming gives "Error" and
        // keeps both rows.
        click(R.id.button11);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows());

        tapRow(1);
        click(R.id.button11);
        assertEquals("Do you want to Delete this Entry?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Declining removes nothing. Confirming at 269 deletes Asha, leaving one row, a list of 2,
        // and add mode.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows());
        click(R.id.button11);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Delete", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows());
        assertEquals(2, list().getCount());
        assertTrue(shown(R.id.button6));
    }

    @Test
    public void openedWithAnIdLoadsThatStudentInEditMode() {
        // The "id" extra is a string, and "2" selects Ravi. His Till ten days ahead shows
        // imageView4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Students.class).putExtra("id", "2");
        students = Robolectric.buildActivity(Students.class, intent).setup().get();
        assertEquals("Ravi", field(R.id.editText6).getText().toString());
        assertEquals("6", field(R.id.editText7).getText().toString());
        assertFalse(shown(R.id.button6));
        assertTrue(shown(R.id.button7));
        assertTrue(shown(R.id.imageView4));
        assertFalse(shown(R.id.imageView5));
    }
}
