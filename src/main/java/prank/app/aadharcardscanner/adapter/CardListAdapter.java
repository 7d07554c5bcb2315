/*
 * Fills a HistoryActivity list with stored cards, one JSONObject per row, showing ten fields per
 * card. A fresh row is inflated on every getView call, and the shared fields only hold the row
 * built last. Each row's delete link calls HistoryActivity.deleteCard with the card's "uid", then
 * removes the item from the list and redraws.
 */
package prank.app.aadharcardscanner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.activity.HistoryActivity;

public class CardListAdapter extends ArrayAdapter<ArrayList> {
    private final HistoryActivity context;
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
    TextView uidText;
    TextView nameText;
    TextView genderText;
    TextView yobText;
    TextView coText;
    TextView vtcText;
    TextView poText;
    TextView distText;
    TextView stateText;
    TextView pcText;
    TextView deleteText;
    /**
     * The same list is handed to the ArrayAdapter superclass, so removing an item here also
     * changes the count the adapter reports.
     */
    private final ArrayList<JSONObject> values;

    public CardListAdapter(HistoryActivity context, ArrayList values) {
        // getView is overridden and inflates its own layout, so the -1 resource id is never
        // inflated by this class.
        super(context, -1, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.aadharcard_list, parent, false);
        uidText = rowView.findViewById(R.id.tv_sd_uid);
        nameText = rowView.findViewById(R.id.tv_sd_name);
        genderText = rowView.findViewById(R.id.tv_sd_gender);
        yobText = rowView.findViewById(R.id.tv_sd_yob);
        coText = rowView.findViewById(R.id.tv_sd_co);
        vtcText = rowView.findViewById(R.id.tv_sd_vtc);
        poText = rowView.findViewById(R.id.tv_sd_po);
        distText = rowView.findViewById(R.id.tv_sd_dist);
        stateText = rowView.findViewById(R.id.tv_sd_state);
        pcText = rowView.findViewById(R.id.tv_sd_pc);
        deleteText = rowView.findViewById(R.id.tv_delete_card);
        // getString throws on a missing key. All setText calls follow the reads, so one missing
        // key leaves the row showing only its layout defaults and with no delete handler.
        try {
            JSONObject item = values.get(position);
            uid = item.getString("uid");
            name = item.getString("name");
            gender = item.getString("gender");
            yob = item.getString("yob");
            co = item.getString("co");
            vtc = item.getString("vtc");
            po = item.getString("po");
            dist = item.getString("dist");
            state = item.getString("state");
            pc = item.getString("pc");
            uidText.setText(uid);
            nameText.setText(name);
            genderText.setText(gender);
            yobText.setText(yob);
            coText.setText(co);
            vtcText.setText(vtc);
            poText.setText(po);
            distText.setText(dist);
            stateText.setText(state);
            pcText.setText(pc);

            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Order matters: the card is deleted through HistoryActivity by uid, then
                    // dropped from the list, and notifyDataSetChanged rebuilds the rows so their
                    // captured positions match the shortened list.
                    JSONObject item = values.get(position);
                    try {
                        String uid = item.getString("uid");
                        context.deleteCard(uid);
                        values.remove(position);
                        notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
