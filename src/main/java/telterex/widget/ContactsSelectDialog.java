/*
 * Bottom dialog that lets the user pick one phone number for a contact. The constructor stores the
 * name and numbers; onCreateView then inflates the layout, fills a list with one row per number
 * and wires the cancel text. Tapping a row hands that number to the OnSelectedListener but does
 * not itself dismiss the dialog, while the cancel text dismisses it. The listener has to be set
 * before a row is tapped.
 */
package telterex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.bestpay.ui.dialog.widget.base.BottomBaseDialog;
import com.ixsato.plugin.R;

import java.util.List;

public class ContactsSelectDialog extends BottomBaseDialog implements View.OnClickListener {

    private final String mName;
    private List<String> mContacts;

    private TextView mCancelTv;
    private TextView mContactsName;
    private ListView mListView;
    private OnSelectedListener mListener;

    public ContactsSelectDialog(Context context, String name, List<String> contacts) {
        super(context);
        // Sets the context field inherited from the base dialog, which onCreateView uses to
        // inflate the layout.
        this.context = context;
        mName = name;
        mContacts = contacts;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.constacts_select_dialog, null);
        initView(view);
        regist();
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    private void initView(View view) {
        mCancelTv = view.findViewById(R.id.exclusive_cancle);
        mContactsName = view.findViewById(R.id.tv_contacts_name);
        mListView = view.findViewById(R.id.list_contacts);

        // With a null or empty name the name view keeps its layout text; otherwise the name is
        // shown followed by a prompt to choose a number.
        if (!TextUtils.isEmpty(mName)) {
            mContactsName.setText(mName + "有多个号码，请选择：");
        }

        // Rows come from an array copied from the list in order, so a row position is also the
        // index into mContacts. The row layout must be a single TextView because no text view id
        // is given.
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.item_constacts, mContacts.toArray(new String[mContacts.size()]));
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.onSelected(mContacts.get(position));
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    private void regist() {
        mCancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exclusive_cancle) {
            dismiss();
        }
    }

    public interface OnSelectedListener {
        void onSelected(String number);
    }

}
