/*
 * Runs the student screen: a form for one student's name, standard, fee amount, start date and
 * till date, above a list of all students read through Database_student. onCreate finds the views,
 * autofill picks add or edit mode from the launching intent, and the other setup methods attach
 * handlers to the buttons. Clicking a list row, or arriving with an id, loads that row into the
 * form and swaps the save button for update. A successful save, update or delete clears the form,
 * rebinds the list and returns to add mode, while the red and green images show whether the till
 * date has passed and typing a name filters the list.
 */
package raltanor.myclasses;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Widgets are kept as fields so every listener and helper reads and writes the same views; sid
 * holds the row id that update and delete act on.
 */
public class Students extends AppCompatActivity {
    Context context = this;
    Database_student dbstudent;
    /**
     * sdate is the start date and sdate2 the till date, both as yyyy/MM/dd text that only the date
     * pickers write or a loaded row fills.
     */
    EditText sdate,sdate2;
    EditText sid,sname,sstandard,eamount, editText6, editText8,eyear,emonth,eday;
    Button save,update,delete,hide, button5, button10;
    ListView mylistView;
    /**
     * Captured once when the activity is built, so both date pickers open on that day, not on the
     * last date picked.
     */
    Calendar calendar = Calendar.getInstance();
    ImageView red,green;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        // Created before the setup calls below, because autofill and populate_listview query it
        // straight away.
        dbstudent = new Database_student(context);
        sid = findViewById(R.id.editText10);
        sname = findViewById(R.id.editText6);
        sdate = findViewById(R.id.editText5);
        // Disabled so the date can't be typed; the picker is the only way in, which keeps the text
        // in the yyyy/MM/dd form the status check parses.
        sdate.setEnabled(false);
        sdate2 = findViewById(R.id.editText4);
        sdate2.setEnabled(false);
        sstandard = findViewById(R.id.editText7);
        eamount = findViewById(R.id.editText9);
        save = findViewById(R.id.button6);
        update = findViewById(R.id.button7);
        delete = findViewById(R.id.button11);
        button5 = findViewById(R.id.button8);
        button10 = findViewById(R.id.button10);
        red = findViewById(R.id.imageView5);
        green = findViewById(R.id.imageView4);
        mylistView = findViewById(R.id.listView1);
        // The header is added before populate_listview sets the first adapter; row clicks read the
        // id from the clicked row's text view, not from the position, so the header's extra
        // position doesn't shift which student loads.
        View headerView = getLayoutInflater().inflate(R.layout.rowheader, mylistView, false);
        mylistView.addHeaderView(headerView);

        // autofill runs before the sdate2 watcher below is attached, so loading the till date
        // doesn't fire it; autofill sets the red or green image itself.
        autofill();
        insert();
        populate_listview();
        updatedate();
        date2();
        date1();
        deleteentry();

        // Recolours the status images whenever the till date text changes, as after a picker
        // choice or a row load.
        sdate2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String compare = sdate2.getText().toString();
                SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                Date strDate = null;
                try {
                    // Empty text, as after the form is cleared, fails to parse and lands in the
                    // empty catch, leaving the images as they were; that is why each reset hides
                    // both images explicitly.
                    strDate = yearformate.parse(compare);
                    // red when the "till" date has already passed, green otherwise
                    if (new Date().after(strDate)) {
                        // The parsed till date is midnight at its start, so from any moment on
                        // that day onwards it counts as passed.
                        red.setVisibility(View.VISIBLE);
                        green.setVisibility(View.GONE);
                    } else {
                        green.setVisibility(View.VISIBLE);
                        red.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {

                }

            }
        });


        // Filters the list live by the name field: the text may match anywhere in Name, and empty
        // text gives a pattern of two percent signs that matches every row.
        sname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = sname.getText().toString();
                try{
                    SQLiteDatabase db = dbstudent.getWritableDatabase();
                    // The name goes in as a bound argument wrapped in % wildcards, so quotes in it
                    // don't alter the SQL.
                    Cursor findname=db.rawQuery("Select * from Table_student where Name like ?", new String[]{"%" + name + "%"});

                    // A new adapter over the same cursor is set once per matching row; with no
                    // match the loop never runs and the list keeps its previous adapter. Loading a
                    // row or clearing the form also changes this field, so those refilter the list
                    // too.
                    while(findname.moveToNext())
                    {
                        String[] from={"_id", "Name", "Standard", "Till"};
                        SimpleCursorAdapter sca = new SimpleCursorAdapter(Students.this,R.layout.itme_view,findname,from,
                                new int[]{R.id.textView8,R.id.textView9,R.id.textView10,R.id.textView11});
                        mylistView.setAdapter(sca);
                    }
                }catch(Exception e){

                    Toast.makeText(Students.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Wires the save button: it rejects the form unless name, both dates, standard and amount are
     * all non-empty, then refuses a second row with the same exact Name and Standard.
     */
    public void insert(){
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sname.getText().toString().isEmpty()||sdate.getText().toString().isEmpty()||
                        sstandard.getText().toString().isEmpty()|| sdate2.getText().toString().isEmpty()||
                        eamount.getText().toString().isEmpty()){

                    Toast.makeText(Students.this, "Fill all details", Toast.LENGTH_SHORT).show();

                    return;
                }
                // The early return above happens before this cursor opens, so the one close at the
                // end covers both the add and the duplicate branches.
                SQLiteDatabase db = dbstudent.getReadableDatabase();
                String s =sname.getText().toString();
                String x= sstandard.getText().toString();

                // Both columns must match exactly, so the same name in another standard counts as
                // a new student.
                Cursor cursor = db.rawQuery("Select Name from Table_student where Name=? and Standard=?",
                        new String[]{s, x});

                // Zero rows means no duplicate; dbstudent.insert reports success as a boolean.
                if(cursor.getCount()==0){
                    if (dbstudent.insert(sname.getText().toString(),sdate.getText().toString(),sstandard.getText().toString()
                            , eamount.getText().toString(), sdate2.getText().toString())){
                        Toast.makeText(Students.this, "New Student Added", Toast.LENGTH_SHORT).show();
                        // The list is rebound before the fields are cleared; clearing sname then
                        // fires the name watcher with empty text, which matches every row.
                        populate_listview();
                        sdate.setText("");
                        sstandard.setText("");
                        sid.setText("");
                        sname.setText("");
                        eamount.setText("");
                        sdate2.setText("");
                        red.setVisibility(View.GONE);
                        green.setVisibility(View.GONE);
                    }
                    else{
                        Toast.makeText(Students.this, "Error", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(Students.this, "Student already exist", Toast.LENGTH_SHORT).show();

                    // On a duplicate the dialog only informs; its OK button just closes it and
                    // nothing is written.
                    final AlertDialog.Builder alert = new AlertDialog.Builder(Students.this);
                    alert.setMessage("You can try the full name or nick name \n\nOr you can update the fee dates by selecting the student from above table")
                            .setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();

                        }
                    });
                    AlertDialog alterr = alert.create();

                    alterr.setTitle("Alert!");
                    alterr.show();
                }
                cursor.close();


            }
        });
    }
    /**
     * Binds the list to dbstudent.getAllRow, mapping _id, Name, Standard and Till onto the four
     * text views of itme_view, and reattaches the row click handler; any exception here is
     * swallowed and the list stays as it was.
     */
    private void populate_listview(){
        try {
            Cursor csr = dbstudent.getAllRow();
            String[] fromdb = {"_id", "Name", "Standard", "Till"};
            SimpleCursorAdapter sca = new SimpleCursorAdapter(this, R.layout.itme_view, csr, fromdb,
                    new int[]{R.id.textView8, R.id.textView9, R.id.textView10,R.id.textView11});
            mylistView.setAdapter(sca);
            // A row click switches to edit mode: save hides, update shows, and the clicked row's
            // id goes into sid as the key for later update and delete.
            mylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        save.setVisibility(View.GONE);
                        update.setVisibility(View.VISIBLE);

                        TextView tv = view.findViewById(R.id.textView8);
                        String result = tv.getText().toString();
                        sid.setText(result);

                        SQLiteDatabase db = dbstudent.getWritableDatabase();
                        Cursor c = db.rawQuery("Select * from Table_student where _id=?", new String[]{result});

                        // Columns are read by position: 1 name, 2 start date, 3 standard, 4
                        // amount, 5 till date, with the id at 0 already in sid. Reordering the
                        // table's columns breaks this and the same mapping in autofill.
                        while (c.moveToNext()) {

                            String fillname = c.getString(1);
                            sname.setText(fillname);
                            String fillsdate = c.getString(2);
                            sdate.setText(fillsdate);
                            String fillstan = c.getString(3);
                            sstandard.setText(fillstan);
                            String fillamount = c.getString(4);
                            eamount.setText(fillamount);
                            String filltill = c.getString(5);
                            sdate2.setText(filltill);
                        }
                        c.close();
                        // Same passed-or-not test as the sdate2 watcher, applied to the till date
                        // just loaded.
                        String  compare = sdate2.getText().toString();
                        SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
                        Date strDate = null;
                        try {
                            strDate = yearformate.parse(compare);
                            if(new Date().after(strDate)){
                                red.setVisibility(View.VISIBLE);
                                green.setVisibility(View.GONE);
                            }else {
                                green.setVisibility(View.VISIBLE);
                                red.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {


                        }

                    } catch (Exception error) {

                    }
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Writes the form back to the row whose id is in sid, so a row must have been selected or
     * passed in first; on success the form clears and returns to add mode, on failure the form is
     * kept for another try.
     */
    public void updatedate(){
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dbstudent.updatedata(sid.getText().toString(),sname.getText().toString(),sdate.getText().toString()
                        ,sstandard.getText().toString(), eamount.getText().toString(), sdate2.getText().toString()))
                {
                    Toast.makeText(Students.this, "Entry Updated", Toast.LENGTH_SHORT).show();
                    populate_listview();
                    sdate.setText("");
                    sstandard.setText("");
                    sid.setText("");
                    sname.setText("");
                    eamount.setText("");
                    sdate2.setText("");
                    save.setVisibility(View.VISIBLE);
                    update.setVisibility(View.GONE);
                    red.setVisibility(View.GONE);
                    green.setVisibility(View.GONE);

                }else{
                    Toast.makeText(Students.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Start date picker, opening on the day held in calendar and delivering the choice to listener
     * one.
     */
    public void date1(){
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Students.this,one,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }
    /**
     * Till date picker, delivering the choice to listener two.
     */
    public void date2(){
        button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Students.this,two,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }
    /**
     * Formats the picked start date as yyyy/MM/dd with zero-padded day and month; monthOfYear
     * counts from zero, so one is added. The four branches cover every pairing of one- or
     * two-digit day and month: day 5 with monthOfYear 2 takes the first and ends in /03/05, while
     * day 12 with monthOfYear 10 takes the last and ends in /11/12.
     */
    DatePickerDialog.OnDateSetListener one = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            if(dayOfMonth<10&&(monthOfYear + 1)<10) {
                String day = "0" + dayOfMonth;
                String mon = "0" + (monthOfYear + 1);
                sdate.setText(year + "/" + mon + "/" + day);
            }else if(dayOfMonth>9&&(monthOfYear + 1)<10){
                String day = String.valueOf(dayOfMonth);
                String mon = "0"+(monthOfYear+1);
                sdate.setText(year + "/" + mon + "/" + day);
            }else if(dayOfMonth<10&&(monthOfYear + 1)>9){
                String day = "0" + dayOfMonth;
                String mon = String.valueOf((monthOfYear+1));
                sdate.setText(year + "/" + mon + "/" + day);
            }else if(dayOfMonth>9&&(monthOfYear + 1)>9){
                sdate.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            }

        }
    };

    /**
     * Same formatting as listener one, written to the till date field instead; that setText fires
     * the sdate2 watcher, which recolours the status images.
     */
    DatePickerDialog.OnDateSetListener two = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            if(dayOfMonth<10&&(monthOfYear + 1)<10) {
                String day = "0" + dayOfMonth;
                String mon = "0" + (monthOfYear + 1);
                sdate2.setText(year + "/" + mon + "/" + day);
            }else if(dayOfMonth>9&&(monthOfYear + 1)<10){
                String day = String.valueOf(dayOfMonth);
                String mon = "0"+(monthOfYear+1);
                sdate2.setText(year + "/" + mon + "/" + day);
            }else if(dayOfMonth<10&&(monthOfYear + 1)>9){
                String day = "0" + dayOfMonth;
                String mon = String.valueOf((monthOfYear+1));
                sdate2.setText(year + "/" + mon + "/" + day);
            }else if(dayOfMonth>9&&(monthOfYear + 1)>9){
                sdate2.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
            }


        }
    };
    /**
     * Wires the delete button to a confirmation dialog; only the Delete choice calls
     * dbstudent.deletedata with the id in sid, and cancel closes the dialog with nothing changed.
     */
    public void deleteentry(){
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alert = new AlertDialog.Builder(Students.this);
                alert.setMessage("Do you want to Delete this Entry?")
                        .setCancelable(true).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer deleterow = dbstudent.deletedata(sid.getText().toString());
                        // deletedata returns a row count; any count above zero counts as success
                        // and resets the form, otherwise Error shows and the form stays as it is.
                        if(deleterow>0) {
                            Toast.makeText(Students.this, "Delete", Toast.LENGTH_SHORT).show();
                            populate_listview();
                            sdate.setText("");
                            sstandard.setText("");
                            sid.setText("");
                            sname.setText("");
                            sdate2.setText("");
                            eamount.setText("");
                            save.setVisibility(View.VISIBLE);
                            update.setVisibility(View.GONE);
                            red.setVisibility(View.GONE);
                            green.setVisibility(View.GONE);
                        }
                        else
                            Toast.makeText(Students.this, "Error", Toast.LENGTH_SHORT).show();

                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                AlertDialog alterr = alert.create();

                alterr.setTitle("Alert!");
                alterr.show();


            }
        });
    }

    /**
     * Picks the starting mode from the intent extra id: with an id it loads that row into the form
     * for editing, without one it shows save and hides update.
     */
    public void autofill(){
        String catches = getIntent().getStringExtra("id");
        if(catches!=null) {
            sid.setText(catches);

            save.setVisibility(View.GONE);
            update.setVisibility(View.VISIBLE);

            // Same positional column mapping as the row click handler.
            SQLiteDatabase db = dbstudent.getWritableDatabase();
            Cursor c = db.rawQuery("Select * from Table_student where _id=?", new String[]{catches});

            while (c.moveToNext()) {

                String fillname = c.getString(1);
                sname.setText(fillname);
                String fillsdate = c.getString(2);
                sdate.setText(fillsdate);
                String fillstan = c.getString(3);
                sstandard.setText(fillstan);
                String fillamount = c.getString(4);
                eamount.setText(fillamount);
                String filltill = c.getString(5);
                sdate2.setText(filltill);
            }
            c.close();
            // The sdate2 watcher isn't attached yet, so the status images are set here directly;
            // if no row matched, the till text stays empty, the parse fails and neither image
            // changes.
            String compare = sdate2.getText().toString();
            SimpleDateFormat yearformate = new SimpleDateFormat("yyyy/MM/dd");
            Date strDate = null;
            try {
                strDate = yearformate.parse(compare);
                if(new Date().after(strDate)){
                    red.setVisibility(View.VISIBLE);
                    green.setVisibility(View.GONE);
                }else {
                    green.setVisibility(View.VISIBLE);
                    red.setVisibility(View.GONE);
                }
            } catch (ParseException e) {

            }

        }
        else {
            save.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);
        }
    }

}
