/*
 * Activity that receives share results through IWXAPI. onCreate builds the API object for this
 * activity and passes the launching intent to handleIntent, which calls onReq or onResp back on
 * this same object. onResp shows a toast for success, cancellation or denial and then closes the
 * activity, while onReq only shows a toast.
 */
package cn.ralvera.ime.tools;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvera.ime.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * wechat share class
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Created in onCreate with this activity as the context; before that the activity has no
     * context to give.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        setContentView(R.layout.activity_wxentry);
        // wxApi must already exist here, because handleIntent dispatches the intent that started
        // this activity to onReq or onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    // implementation of IWXAPIEventHandler interface
    @Override
    public void onResp(BaseResp resp) {

        // Only these three codes finish the activity; any other error code leaves it open and
        // shows nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                // finish() only schedules closing, so the registerApp call after it still runs.
                this.finish();
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                this.finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "分享拒绝", Toast.LENGTH_SHORT).show();
                this.finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests only show a toast; the activity is not finished here.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Toast.makeText(this, "get message", Toast.LENGTH_SHORT).show();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                Toast.makeText(this, "show message", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
