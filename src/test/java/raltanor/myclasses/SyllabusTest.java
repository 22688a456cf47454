package raltanor.myclasses;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {
    static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    @Test
    public void startListsDueStudents() {
        Database_student db = new Database_student(RuntimeEnvironment.getApplication());
        db.instert("Asha", day(-30), "5", "100", day(-1));
        db.instert("Ravi", day(-30), "6", "100", day(10));
        Syllabus syllabus = Robolectric.buildActivity(Syllabus.class).setup().get();
        ListView list = syllabus.findViewById(R.id.listviewsy);
        assertEquals(2, list.getCount());
    }
}
