/*
 * Lists students from Table_student split by whether their Till date is on or before today or
 * after it, and lets the user filter either group by name or by standard. Two radio buttons pick
 * the group. Checking one writes today's date into fill or fill2, and the watchers on those fields
 * run searchdategreater or searchdateless, so a setText on those fields is what starts a query.
 * Each search binds its cursor to the list through a SimpleCursorAdapter, using item_red for rows
 * on or before today and item_layout for later ones. Tapping a row sends its _id to the Students
 * screen.
 */
package raltanor.myclasses;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Syllabus extends AppCompatActivity {
    /**
     * sname and sstandard filter the group whose Till is today or earlier; their searches use
     * item_red rows.
     */
    EditText sname,sstandard;
    Database_student dbstudent;
    RadioButton r1,r2;
    /**
     * Writing into fill starts searchdategreater and writing into fill2 starts searchdateless
     * through their watchers; those searches never read this text but format today's date again
     * themselves.
     */
    EditText fill,fill2;
    /**
     * sname2 and sstandard2 filter the group whose Till is after today; their searches use
     * item_layout rows.
     */
    EditText sname2,sstandard2;
    Button demo;
    ListView mylistView;
    /**
     * Field initialisers run while the instance is built, so this already refers to the activity
     * and can serve as the database helper's Context below.
     */
    Context context =this;
    Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syllabus);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Every search below calls getReadableDatabase on this one helper.
        dbstudent = new Database_student(context);

        sname =findViewById(R.id.editText);
        sstandard =findViewById(R.id.editText3);

        r1 = findViewById(R.id.radioButton2);
        r2 = findViewById(R.id.radioButton3);

        fill = findViewById(R.id.editText2);
        fill2 =findViewById(R.id.editText8);

        sname2 =findViewById(R.id.editText11);
        sstandard2 =findViewById(R.id.editText12);


        try {
            mylistView =findViewById(R.id.listviewsy);
            // Inflating with the list as parent but attachToRoot false gives the header the list's
            // layout params without attaching it. The header must be added before the first
            // setAdapter call, which happens later in onCreate, because older Android versions
            // reject addHeaderView after an adapter is set.
            View headerView = getLayoutInflater().inflate(R.layout.rowheader2,mylistView,false);
            mylistView.addHeaderView(headerView);
        } catch (Exception ex) {
        }

        mylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // textView15 is bound to the _id column by every adapter here, so result is
                    // the student's id as text.
                    TextView tv = view.findViewById(R.id.textView15);
                    String result = tv.getText().toString();

                    // The Students screen is started by action string, and this screen is finished
                    // so Back does not return to it.
                    Intent intent = new Intent("raltanor.myclasses.Students");
                    intent.putExtra("id", result);
                    startActivity(intent);
                    Syllabus.this.finish();
                } catch (Exception ex) {
                }

            }
        });

        sname2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty field turns the pattern into "%%", which matches every non-null
                    // Name; SQLite LIKE also ignores ASCII letter case.
                    String namefind = sname2.getText().toString();
                    Date date = new Date();
                    SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                    String yearsearch = yearformate.format(date);
                    // Setting fill fires its watcher at once, so searchdategreater first fills the
                    // list with every later row; the filtered query below then replaces that
                    // adapter.
                    fill.setText(yearsearch);

                    SQLiteDatabase db = dbstudent.getReadableDatabase();
                    // Dates are written as yyyy/MM/dd, so comparing Till as text also orders it by
                    // date, e.g. "2024/03/05" < "2024/11/01". Here Till> keeps only rows that end
                    // after today.
                    Cursor cur = db.rawQuery("Select * from Table_student where Name like ? and Till>?", new String[]{"%" + namefind + "%", yearsearch});
                    // With no match the dialog cannot be cancelled, only confirmed, and ok
                    // relaunches this screen and finishes the current one, resetting all fields
                    // and both radio buttons.
                    if (cur.getCount() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Syllabus.this);
                        alert.setMessage("No Student Found").setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("raltanor.myclasses.Syllabus");
                                startActivity(intent);
                                Syllabus.this.finish();
                            }
                        });
                        AlertDialog alterr = alert.create();
                        alterr.setTitle("Alert!");
                        alterr.show();
                    } else {
                        while (cur.moveToNext()) {
                            // SimpleCursorAdapter needs an _id column in the cursor; the three
                            // columns map in order to textView15, textView2 and textView6.
                            String[] fromdb = new String[]{"_id", "Name", "Standard"};
                            SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(Syllabus.this, R.layout.item_layout, cur, fromdb, new int[]{R.id.textView15, R.id.textView2, R.id.textView6});
                            mylistView.setAdapter(simpleCursorAdapter);

                        }
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        sname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Same flow as the sname2 search, but for the group whose Till is today or
                    // earlier, shown with item_red.
                    String namefind = sname.getText().toString();
                    Date date = new Date();
                    SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                    String yearsearch = yearformate.format(date);
                    fill.setText(yearsearch);

                    SQLiteDatabase db = dbstudent.getReadableDatabase();
                    // Till<= is the complement of Till>, so a row whose Till equals today, e.g.
                    // "2024/03/05" on that date, is listed here and not in the later group.
                    Cursor cur = db.rawQuery("Select * from Table_student where Name like ? and Till<=?", new String[]{"%" + namefind + "%", yearsearch});
                    if (cur.getCount() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Syllabus.this);
                        alert.setMessage("No Student Found").setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("raltanor.myclasses.Syllabus");
                                startActivity(intent);
                                Syllabus.this.finish();
                            }
                        });
                        AlertDialog alterr = alert.create();
                        alterr.setTitle("Alert!");
                        alterr.show();
                    } else {
                        while (cur.moveToNext()) {
                            String[] fromdb = new String[]{"_id", "Name", "Standard"};
                            SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(Syllabus.this, R.layout.item_red, cur, fromdb, new int[]{R.id.textView15, R.id.textView2, R.id.textView6});
                            mylistView.setAdapter(simpleCursorAdapter);

                        }
                    }
                }catch (Exception e){

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        fill2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires on every change, including the setText calls made by the
                // r2 listener and by onCreate, so each of those refreshes the list.
                searchdateless();
            }

        });

        sstandard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // This watcher acts in afterTextChanged instead of onTextChanged, but both run
                    // once per edit. It matches Standard instead of Name, with the same date rule
                    // and layout as sname.
                    String namefind = sstandard.getText().toString();
                    Date date = new Date();
                    SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                    String yearsearch = yearformate.format(date);
                    fill.setText(yearsearch);

                    SQLiteDatabase db = dbstudent.getReadableDatabase();
                    Cursor cur = db.rawQuery("Select * from Table_student where Standard like ? and Till<=?", new String[]{"%" + namefind + "%", yearsearch});
                    if (cur.getCount() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Syllabus.this);
                        alert.setMessage("No Student Found").setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("raltanor.myclasses.Syllabus");
                                startActivity(intent);
                                Syllabus.this.finish();
                            }
                        });
                        AlertDialog alterr = alert.create();
                        alterr.setTitle("Alert!");
                        alterr.show();
                    } else {
                        while (cur.moveToNext()) {
                            String[] fromdb = new String[]{"_id", "Name", "Standard"};
                            SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(Syllabus.this, R.layout.item_red, cur, fromdb, new int[]{R.id.textView15, R.id.textView2, R.id.textView6});
                            mylistView.setAdapter(simpleCursorAdapter);

                        }
                    }
                }catch (Exception e){

                }

            }

        });

        sstandard2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Mirrors the sstandard search for the later group, using item_layout rows.
                    String namefind = sstandard2.getText().toString();
                    Date date = new Date();
                    SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                    String yearsearch = yearformate.format(date);
                    fill.setText(yearsearch);

                    SQLiteDatabase db = dbstudent.getReadableDatabase();
                    // Strict Till>, as in the sname2 search: a row ending today is not listed here.
                    Cursor cur = db.rawQuery("Select * from Table_student where Standard like ? and Till>?", new String[]{"%" + namefind + "%", yearsearch});
                    if (cur.getCount() == 0) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Syllabus.this);
                        alert.setMessage("No Student Found").setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("raltanor.myclasses.Syllabus");
                                startActivity(intent);
                                Syllabus.this.finish();
                            }
                        });
                        AlertDialog alterr = alert.create();
                        alterr.setTitle("Alert!");
                        alterr.show();
                    } else {
                        while (cur.moveToNext()) {
                            String[] fromdb = new String[]{"_id", "Name", "Standard"};
                            SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(Syllabus.this, R.layout.item_layout, cur, fromdb, new int[]{R.id.textView15, R.id.textView2, R.id.textView6});
                            mylistView.setAdapter(simpleCursorAdapter);

                        }
                    }
                }catch (Exception e){

                }

            }

        });

        fill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs both for the r1 listener's setText and for the setText in every field
                // search above.
                searchdategreater();
            }

        });
        // setChecked on the other radio button runs that button's listener only when its checked
        // state actually changes, so these two listeners can call each other nested.
        r1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecking r2 runs r2's listener first; then writing today into fill runs
                // searchdategreater.
                if (r1.isChecked()) {
                    r2.setChecked(false);
                    Date date = new Date();
                    sname.setVisibility(View.VISIBLE);
                    sstandard.setVisibility(View.VISIBLE);
                    SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                    String dt = yearformate.format(date);
                    fill.setText(dt);

                    sname2.setVisibility(View.GONE);
                    sstandard2.setVisibility(View.GONE);

                } else {
                    // Reached when r1 is unchecked, e.g. by searchdategreater finding no rows;
                    // checking r2 runs r2's listener, which writes fill2 and so runs
                    // searchdateless.
                    r2.setChecked(true);
                }
                // These four lines run after either branch and after any nested listener calls, so
                // they set the final visibility for this handler: the later-group fields shown and
                // the others hidden.
                sname2.setVisibility(View.VISIBLE);
                sstandard2.setVisibility(View.VISIBLE);
                sname.setVisibility(View.GONE);
                sstandard.setVisibility(View.GONE);
            }
        });

        r2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecking r1 runs r1's listener first; then writing today into fill2 runs
                // searchdateless.
                if (r2.isChecked()) {
                    r1.setChecked(false);

                    Date date = new Date();
                    sname2.setVisibility(View.VISIBLE);
                    sstandard2.setVisibility(View.VISIBLE);
                    SimpleDateFormat yearformate2 = new SimpleDateFormat("yyyy/MM/dd");
                    String dt = yearformate2.format(date);
                    fill2.setText(dt);

                    sname.setVisibility(View.GONE);
                    sstandard.setVisibility(View.GONE);

                } else {
                    r1.setChecked(true);
                }
                // As in the r1 handler, these trailing lines decide the final state: the
                // today-or-earlier fields shown and the later-group fields hidden.
                sname.setVisibility(View.VISIBLE);
                sstandard.setVisibility(View.VISIBLE);
                sname2.setVisibility(View.GONE);
                sstandard2.setVisibility(View.GONE);

            }
        });

        // The screen starts in the r2 group; if r2 was unchecked before this call, its listener
        // runs here.
        r2.setChecked(true);
        r1.setChecked(false);

        Date date = new Date();
        sname.setVisibility(View.VISIBLE);
        sstandard.setVisibility(View.VISIBLE);
        SimpleDateFormat yearformate2 = new SimpleDateFormat("yyyy/MM/dd");
        String dt = yearformate2.format(date);
        // This setText runs searchdateless, so the list opens with every row whose Till is today
        // or earlier; the visibility lines around it match what r2's handler leaves.
        fill2.setText(dt);

        sname2.setVisibility(View.GONE);
        sstandard2.setVisibility(View.GONE);

    }

    /**
     * Lists every row whose Till is today or earlier, ignoring the filter fields, in item_red
     * rows. On no rows it shows a toast and unchecks r2, whose listener checks r1; r1's listener
     * then writes fill and runs searchdategreater, switching to the later group. Any exception is
     * swallowed, leaving the previous adapter in place.
     */
    private void searchdateless(){
        try {
            Date date = new Date();
            SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
            String yearsearch = yearformate.format(date);

            SQLiteDatabase db = dbstudent.getReadableDatabase();
            // The date comes from the fixed yyyy/MM/dd pattern, so the text comparison orders by
            // date as in the sname2 search.
            Cursor cur = db.rawQuery("Select * from Table_student where Till<='" + yearsearch + "'", null);
            if (cur.getCount() == 0) {
                Toast.makeText(Syllabus.this, "No Record Fount", Toast.LENGTH_SHORT).show();
                r2.setChecked(false);
            } else {
                while (cur.moveToNext()) {
                    String[] fromdb = new String[]{"_id", "Name", "Standard"};
                    SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(Syllabus.this, R.layout.item_red, cur, fromdb, new int[]{R.id.textView15, R.id.textView2, R.id.textView6});
                    mylistView.setAdapter(simpleCursorAdapter);

                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Lists every row whose Till is after today, ignoring the filter fields, in item_layout rows.
     * On no rows it shows a toast and unchecks r1, whose listener checks r2 and so runs
     * searchdateless through fill2. Exceptions are swallowed and the list keeps its previous
     * adapter.
     */
    private void searchdategreater(){
        try {
            Date date = new Date();
            SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
            String yearsearch = yearformate.format(date);

            SQLiteDatabase db = dbstudent.getReadableDatabase();
            // Strict greater-than: a row whose Till equals today is left to searchdateless.
            Cursor cur = db.rawQuery("Select * from Table_student where Till>'" + yearsearch + "'", null);
            if (cur.getCount() == 0) {
                Toast.makeText(Syllabus.this, "No Record found", Toast.LENGTH_SHORT).show();
                r1.setChecked(false);
            } else {
                while (cur.moveToNext()) {
                    String[] fromdb = new String[]{"_id", "Name", "Standard"};
                    SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(Syllabus.this, R.layout.item_layout, cur, fromdb, new int[]{R.id.textView15, R.id.textView2, R.id.textView6});
                    mylistView.setAdapter(simpleCursorAdapter);

                }
            }
        }catch (Exception e){

        }

    }
}
