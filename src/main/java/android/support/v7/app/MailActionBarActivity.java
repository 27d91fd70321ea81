package android.support.v7.app;

/**
 * AppCompatActivity를 상속받은 ActionBarActivity
 */
public class MailActionBarActivity extends AppCompatActivity {
}
