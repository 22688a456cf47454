package raltanor.myclasses;

import static org.junit.Assert.assertEquals;
import static raltanor.myclasses.SyllabusTest.day;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudentsTest {
    @Test
    public void startsInAddModeListingEveryStudent() {
        Database_student db = new Database_student(RuntimeEnvironment.getApplication());
        db.instert("Asha", day(-30), "5", "100", day(-1));
        db.instert("Ravi", day(-30), "6", "100", day(10));
        Students students = Robolectric.buildActivity(Students.class).setup().get();
        ListView list = students.findViewById(R.id.listView1);
        assertEquals(3, list.getCount());
        assertEquals(View.VISIBLE, students.findViewById(R.id.button6).getVisibility());
        assertEquals(View.GONE, students.findViewById(R.id.button7).getVisibility());
    }
}
