/*
 * Runs the Syllabus activity under Robolectric over four stored students. It checks that students
 * whose Till is on or before today are listed as due in red, and that the rest are listed as paid.
 * Radio buttons switch between the two lists and their search fields, and a search with no match
 * raises an alert whose OK button restarts the screen. Tapping a row opens Students for that id.
 * It also supplies day(), which StudentsTest reuses to build dates.
 */
package raltanor.myclasses;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {
    /**
     * listed() compares each name's text colour with this value to tell red rows apart.
     */
    static final int RED = 0xFFD32F2F;
    Syllabus syllabus;

    /**
     * Returns today shifted by the given days as zero-padded yyyy/MM/dd, so day(0) is today and
     * day(-1) is yesterday.
     */
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so day(-60) stays a valid date.
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    /** Stores a due student before today, one due today and two paid up after today. */
    Syllabus startWithStudents() {
        Database_student db = new Database_student(RuntimeEnvironment.getApplication());
        // Asha, with Till yesterday, and Bina, with Till today, are due. Ravi and Sunil are paid
        // up, and the standards are 5, 6, 5 and 7.
        db.insert("Asha", day(-60), "5", "100", day(-1));
        db.insert("Bina", day(-30), "6", "100", day(0));
        db.insert("Ravi", day(-10), "5", "100", day(10));
        db.insert("Sunil", day(-10), "7", "100", day(20));
        return syllabus = Robolectric.buildActivity(Syllabus.class).setup().get();
    }

    ListView list() {
        return syllabus.findViewById(R.id.listviewsy);
    }

    View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /** The names listed, each marked "!" when its row is drawn red. */
    List<String> listed() {
        List<String> names = new ArrayList<>();
        // Starts at 1 because position 0 is not a student row.
        for (int position = 1; position < list().getCount(); position++) {
            TextView name = row(position).findViewById(R.id.textView2);
            names.add(name.getText() + (name.getCurrentTextColor() == RED ? "!" : ""));
        }
        return names;
    }

    void type(int id, String text) {
        ((TextView) syllabus.findViewById(id)).setText(text);
    }

    boolean shown(int id) {
        return syllabus.findViewById(id).getVisibility() == View.VISIBLE;
    }

    String resolve(Intent intent) {
        // Looks up which activity the manifest maps the intent to, proving the action string
        // reaches the expected class.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    void assertNoMatchRestartsScreen() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Student Found", shadowOf(alert).getMessage().toString());
        // Pressing OK starts Syllabus again by its action string and finishes the current screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(syllabus).getNextStartedActivity();
        assertEquals("raltanor.myclasses.Syllabus", started.getAction());
        assertEquals(Syllabus.class.getName(), resolve(started));
        assertTrue(syllabus.isFinishing());
    }

    @Test
    public void startListsDueStudentsInRedOrToastsWhenNone() {
        syllabus = Robolectric.buildActivity(Syllabus.class).setup().get();
        // With an empty table, only this toast appears, with the text spelled as the activity
        // shows it.
        assertEquals("No Record Fount", ShadowToast.getTextOfLatestToast());

        startWithStudents();
        assertEquals(Arrays.asList("Asha!", "Bina!"), listed());
        assertTrue(shown(R.id.editText) && shown(R.id.editText3));
    }

    @Test
    public void radioButtonsSwitchBetweenPaidAndDueLists() {
        startWithStudents();
        // radioButton2 shows the paid list in the normal colour and swaps in the paid search
        // fields.
        syllabus.findViewById(R.id.radioButton2).performClick();
        assertEquals(Arrays.asList("Ravi", "Sunil"), listed());
        assertTrue(shown(R.id.editText11) && shown(R.id.editText12));
        assertTrue(!shown(R.id.editText) && !shown(R.id.editText3));

        syllabus.findViewById(R.id.radioButton3).performClick();
        assertEquals(Arrays.asList("Asha!", "Bina!"), listed());
        assertTrue(shown(R.id.editText) && shown(R.id.editText3));
        assertTrue(!shown(R.id.editText11) && !shown(R.id.editText12));
    }

    @Test
    public void dueSearchesByNameAndStandard() {
        startWithStudents();
        // "i" matches Bina but not Asha. Typing standard 5 then lists only Asha even though "i" is
        // still typed, so each field filters on its own.
        type(R.id.editText, "i");
        assertEquals(Arrays.asList("Bina!"), listed());
        type(R.id.editText3, "5");
        assertEquals(Arrays.asList("Asha!"), listed());
        // Ravi is paid, so a name search among due students finds nothing.
        type(R.id.editText, "Ravi");
        assertNoMatchRestartsScreen();
    }

    @Test
    public void paidSearchesByNameAndStandardLeaveOutWhoIsDue() {
        startWithStudents();
        syllabus.findViewById(R.id.radioButton2).performClick();
        // Both paid students contain "i", standard 5 keeps only Ravi, and Bina is due, so she is
        // not found.
        type(R.id.editText11, "i");
        assertEquals(Arrays.asList("Ravi", "Sunil"), listed());
        type(R.id.editText12, "5");
        assertEquals(Arrays.asList("Ravi"), listed());
        type(R.id.editText11, "Bina");
        assertNoMatchRestartsScreen();
    }

    @Test
    public void tappingARowOpensThatStudentAndCloses() {
        startWithStudents();
        // Position 2 in the due list is Bina, whose _id 2 is passed as the "id" extra before
        // Syllabus finishes.
        list().performItemClick(row(2), 2, list().getItemIdAtPosition(2));
        Intent started = shadowOf(syllabus).getNextStartedActivity();
        assertEquals("raltanor.myclasses.Students", started.getAction());
        assertEquals("2", started.getStringExtra("id"));
        assertEquals(Students.class.getName(), resolve(started));
        assertTrue(syllabus.isFinishing());
    }
}
