/*
 * A bottom dialog that lists the installed Gaode and Baidu map apps and opens the chosen one with
 * a route to a destination. The constructor reads the coordinates, name and travel mode from JSON.
 * onCreateView builds the app list and then the grid that shows it. A tapped cell's tag picks the
 * opener, and the Gaode and Baidu openers report onSuccessed or onFailed. The listener must be
 * registered with addOnDialogClickListener before the user taps, because the handlers call it
 * without a null check.
 */
package telterex.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtaria.android.utils.device.DisplayUtils;
import com.evlevio.bestpay.ui.dialog.widget.base.BottomBaseDialog;
import com.ixsato.plugin.R;

import telterex.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看地图公共逻辑
 */

public class MapDialog extends BottomBaseDialog {

    private List<MapBean> mMapIcons = new ArrayList<>();
    private Context mContext;
    private OnDialogClickListener mOnDialogClickListener;
    private String mLatitude, mLongitude, mName;
    private MapAppAdapter appAdapter;
    /**
     * These package names are looked up in the package manager to see whether each app is
     * installed.
     */
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";
    private static final String DRIVING = "driving";
    private static final String WALKING = "walking";
    /**
     * Holds the raw mode string from the parameters, which is sent unchanged as Baidu's mode value
     * and mapped to GAODE_MODE.
     */
    private String mDirectionsmode;
    /**
     * Tag ids that MapAppAdapter stores on each cell and that openMapApp matches to choose the app
     * to open.
     */
    private static final int BAIDU_MAP = 123;
    private static final int GAODE_MAP = 124;
    private int GAODE_MODE = 0;//步行为2，其余为0；该模块是查看地点，所以不做驾车

    public interface OnDialogClickListener {
        void onSuccessed();

        void onFailed();

        void onCancle();
    }

    public MapDialog(Context context,JSONObject parms) {
        super(context);
        mContext = context;
        try {
            // A missing key leaves latitude, longitude or name null, and it then appears as the
            // text "null" in the built URIs. The mode falls back to an empty string, so the switch
            // below, which would throw on null, takes the default branch.
            mLatitude = parms.has("d_lat")?parms.getString("d_lat"):null;
            mLongitude = parms.has("d_lng")?parms.getString("d_lng"):null;
            mName = parms.has("d_name")?parms.getString("d_name"):null;
            mDirectionsmode = parms.has("directionsmode")?parms.getString("directionsmode"):"";
            // For example, "walking" sets GAODE_MODE to 2, while "driving", "transit" or "" all
            // give 0.
            switch (mDirectionsmode) {
                case WALKING:
                    GAODE_MODE = 2;
                    break;
                case DRIVING:
                default:
                    GAODE_MODE = 0;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.bp_telterex_select_map_app_dialog, null);
        // initData must run first, because it creates appAdapter, which initView attaches to the
        // grid.
        initData();
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View inflate) {
        // The left padding is 2% of the screen width, truncated, so a 1080-pixel screen gives 21
        // pixels; the top padding is 20 dp.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int paddingLeft = (int) (width * 0.02f);
        TextView cancle = inflate.findViewById(R.id.bp_telterex_tv_sdk_cancel);
        NoScrollGridView gridview = inflate.findViewById(R.id.bp_telterex_nsg_map_gridview);
        gridview.setPadding(paddingLeft, DisplayUtils.dp2px(mContext,20),0,0);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnDialogClickListener.onCancle();
                dismiss();
            }
        });
        gridview.setAdapter(appAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the Integer that MapAppAdapter set; unboxing it in the switch would
                // throw if a cell had no tag.
                openMapApp((Integer) view.getTag());
                dismiss();
            }
        });
    }

    private void openMapApp(Integer tagId) {
        switch (tagId) {
            case BAIDU_MAP:
                openBaiduMap(mContext, mLatitude, mLongitude, mName);
                break;
            case GAODE_MAP:
                openGaoDeMap(mContext, mLatitude, mLongitude, mName);
                break;
            default:
                // Any other tag opens a generic geo URI in whatever app handles it, for example
                // "geo:39.9,116.4?q=Park". This branch calls no listener method.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("geo:").append(mLatitude).append(",").append(mLongitude).append("?q=").append(mName);
                Uri myLocationUri = Uri.parse(stringBuffer.toString());
                Intent loctionIntent = new Intent(Intent.ACTION_VIEW, myLocationUri);
                mContext.startActivity(loctionIntent);
                break;
        }
    }

    public void addOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    private void initData() {

        // Gaode is added before Baidu, so it shows first when both are installed; with neither
        // installed, the grid is empty.
        if (checkMapAppsIsExist(mContext, MapDialog.GAODE_MAP_PACKAGE)) {
            MapBean gaode = new MapBean();
            gaode.setMapIcon(R.drawable.bp_telterex_ic_gaode);
            gaode.setMapName("高德地图");
            gaode.setTagId(GAODE_MAP);
            mMapIcons.add(gaode);
        }
        if (checkMapAppsIsExist(mContext, MapDialog.BAIDU_MAP_PACKAGE)) {
            MapBean baidu = new MapBean();
            baidu.setMapIcon(R.drawable.bp_telterex_ic_baidu);
            baidu.setMapName("百度地图");
            baidu.setTagId(BAIDU_MAP);
            mMapIcons.add(baidu);
        }
        appAdapter = new MapAppAdapter(context, mMapIcons);
    }


    private void openGaoDeMap(final Context mContext, String dLatitude, String dLongitude, String dPoiname) {
        // Installation is checked again here. If the app is absent, nothing is started and the
        // listener gets onFailed.
        if (checkMapAppsIsExist(mContext, MapDialog.GAODE_MAP_PACKAGE)) {
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);
            // Setting the package sends the intent only to Gaode, not to any app that claims the
            // scheme.
            intent.setPackage(MapDialog.GAODE_MAP_PACKAGE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The values are inserted as given. t carries GAODE_MODE, so walking gives t=2 and
            // every other mode gives t=0.
            intent.setData(Uri.parse("androidamap://route?sourceApplication=" + mContext.getString(R.string.app_name)
                    + "&sname=我的位置&dlat=" + dLatitude + "&dlon=" + dLongitude + "&dname=" + dPoiname + "&dev=0&m=0&t=" + GAODE_MODE));
            mContext.startActivity(intent);
            mOnDialogClickListener.onSuccessed();
        } else {
            mOnDialogClickListener.onFailed();
        }
    }

    private void openBaiduMap(final Context mContext, String dLatitude, String dLongitude, String dPoiname) {
        if (checkMapAppsIsExist(mContext, MapDialog.BAIDU_MAP_PACKAGE)) {
            Intent intent;
            // No package is set, so the baidumap scheme alone decides which app receives the
            // intent.
            intent = new Intent(Intent.ACTION_VIEW);
            // mode is the raw directionsmode text and may be empty; the coordinates are declared
            // as bd09ll.
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:"
                    + dPoiname + "|latlng:" + dLatitude + "," + dLongitude + "&coord_type=bd09ll&mode=" + mDirectionsmode
                    + "&sy=0&index=0&target=1"));
            mContext.startActivity(intent);
            mOnDialogClickListener.onSuccessed();
        } else {
            mOnDialogClickListener.onFailed();
        }
    }

    /**
     * Builds a Tencent route with a fixed bus type, a 0,0 start coordinate and the destination,
     * then reports to the listener the same way the other openers do.
     */
    private void openTencent(final Context mContext, double dLatitude, double dLongitude, String dPoiname) {
        if (checkMapAppsIsExist(mContext, MapDialog.TENCENT_MAP_PACKAGE)) {
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=我的位置"
                    + "&fromcoord=0,0&to=" + dPoiname + "&tocoord=" + dLatitude + "," + dLongitude
                    + "&policy=1&referer=myapp"));
            mContext.startActivity(intent);
            mOnDialogClickListener.onSuccessed();
        } else {
            mOnDialogClickListener.onFailed();
        }
    }

    /**
     * Any exception, such as the one thrown for a package that is not installed, leaves
     * packageInfo null and gives false.
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
