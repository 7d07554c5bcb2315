/*
 * Shows the fields of one saved card record. The record is taken from HistoryActivity's static
 * cardDataList at index HistoryActivity.selectpos, so HistoryActivity must have filled both before
 * starting this screen.
 */
package prank.app.aadharcardscanner.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import prank.app.aadharcardscanner.R;

public class ItemActivity extends AppCompatActivity {

    TextView uidView;
    TextView nameView;
    TextView genderView;
    TextView yobView;
    TextView coView;
    TextView vtcView;
    TextView poView;
    TextView distView;
    TextView stateView;
    TextView pcView;
    TextView deleteCardView;
    String uid;
    String name;
    String gender;
    String yob;
    String co;
    String vtc;
    String po;
    String dist;
    String state;
    String pc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);

        bindView();
    }

    private void bindView() {
        uidView = findViewById(R.id.tv_sd_uid);
        nameView = findViewById(R.id.tv_sd_name);
        genderView = findViewById(R.id.tv_sd_gender);
        yobView = findViewById(R.id.tv_sd_yob);
        coView = findViewById(R.id.tv_sd_co);
        vtcView = findViewById(R.id.tv_sd_vtc);
        poView = findViewById(R.id.tv_sd_po);
        distView = findViewById(R.id.tv_sd_dist);
        stateView = findViewById(R.id.tv_sd_state);
        pcView = findViewById(R.id.tv_sd_pc);
        deleteCardView = findViewById(R.id.tv_delete_card);
        try {
            // Reads shared static state rather than intent extras; selectpos must be a valid index
            // into cardDataList at this point.
            JSONObject currCard = HistoryActivity.cardDataList.get(HistoryActivity.selectpos);
            // All ten keys are read before any view is set, so if one key is missing getString
            // throws and every field stays blank rather than partly filled.
            uid = currCard.getString("uid");
            name = currCard.getString("name");
            gender = currCard.getString("gender");
            yob = currCard.getString("yob");
            co = currCard.getString("co");
            vtc = currCard.getString("vtc");
            po = currCard.getString("po");
            dist = currCard.getString("dist");
            state = currCard.getString("state");
            pc = currCard.getString("pc");

            uidView.setText(uid);
            nameView.setText(name);
            genderView.setText(gender);
            yobView.setText(yob);
            coView.setText(co);
            vtcView.setText(vtc);
            poView.setText(po);
            distView.setText(dist);
            stateView.setText(state);
            pcView.setText(pc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
