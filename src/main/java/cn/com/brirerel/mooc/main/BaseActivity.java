package cn.com.brirerel.mooc.main;
import android.support.v7.app.AppCompatActivity;
public class BaseActivity extends AppCompatActivity {
}
