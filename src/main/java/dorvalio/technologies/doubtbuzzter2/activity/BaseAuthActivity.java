package dorvalio.technologies.doubtbuzzter2.activity;

/**
 * Base of the launcher, the login screen and the screens that follow them directly.
 */
public class BaseAuthActivity extends BaseActivity {
}
