/*
 * Settings screen that switches push on or off, changes the skin, clears a cache folder and opens
 * the update, about and share screens. The push switch is the boolean "ispush" in the "YJ"
 * preferences, which defaults to true. Its icon is drawn from that value in onCreate and in
 * toggle, and onClick flips the value and commits it. toggle re-inflates the layout after changing
 * the theme, so the push icon view must be looked up and wired again each time.
 */
package com.bradetro.rznews;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradetro.rznews.utils.SkinSettingManager;

import java.io.File;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
        /**
         * Taken once from sp in onCreate and reused for every commit in onClick.
         */
        private SharedPreferences.Editor editor;
        private SharedPreferences sp;
        private SharedPreferences sp1;
        private ImageView isPush;
        private boolean is_yj = false;
        private TextView yejian_ms;
        private boolean is_push = true;
        private int themes;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Utils.logStringCache = Utils.getLogText(getApplicationContext());
                setContentView(R.layout.activity_setting);
                sp = getSharedPreferences("YJ", MODE_PRIVATE);
                editor = sp.edit();
                isPush = (ImageView) this.findViewById(R.id.isPush);
                isPush.setOnClickListener(SettingActivity.this);
                // A missing key counts as on, so a first launch shows setting_ider.
                if (sp.getBoolean("ispush", true)) {
                        isPush.setImageResource(R.drawable.setting_ider);
                } else {
                        isPush.setImageResource(R.drawable.setting_tdog);
                }

        }

        /**
         * 更新扫描
         *
         * @param view
         */
        public void update_check(View view) {
                Intent updateIntent = new Intent(this, UpdataActivity.class);
                this.startActivity(updateIntent);
        }

        public void back(View v) {
                this.finish();
        }

        /**
         * 清空所有的缓存
         *
         * @param view
         */
        public void clear_all_data(View view) {
                // The cache is the "rz" folder at the root of external storage. Whether it exists
                // decides which toast is shown.
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsoluteFile() + File.separator + "rz");
                if (file.exists()) {
                        delDir(file);
                        Toast.makeText(this, "缓存清理成功!", Toast.LENGTH_LONG).show();
                } else {
                        Toast.makeText(this, "缓存已清理!", Toast.LENGTH_LONG).show();
                }
        }

        /**
         * 关于我们
         *
         * @param view
         */
        public void about(View view) {
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                this.startActivity(aboutIntent);
        }

        public void toShareActivity(View view) {
                Intent intent = new Intent(this, ShareSDKActivity.class);
                startActivity(intent);
        }

        /**
         * 删除文件夹和文件夹下的文件
         *
         * @param dir
         */
        public void delDir(File dir) {
                // Deletes depth first, emptying each subfolder before deleting it, because
                // File.delete fails on a non-empty directory. Results are printed, not checked.
                // listFiles returns null for a non-directory or an I/O error.
                File files[] = dir.listFiles();
                if (files != null) // 列不出时只删文件夹本身
                for (File file : files) {

                        if (file.isDirectory()) {
                                delDir(file);
                        } else {
                                System.out.println(file + "......" + file.delete());
                        }

                }
                System.out.println(dir + "..." + dir.delete());
        }

        /**
         * 切换皮肤
         *
         * @param view
         */
        public void toggle(View view) {
                // toggleSkins returns a theme resource id. setTheme affects only views inflated
                // afterwards, so the layout is set again right after it.
                themes = new SkinSettingManager(this).toggleSkins();
                setTheme(themes);
                setContentView(R.layout.activity_setting);
                // 新的布局中重新找到推送开关
                isPush = (ImageView) this.findViewById(R.id.isPush);
                isPush.setOnClickListener(SettingActivity.this);
                isPush.setImageResource(sp.getBoolean("ispush", true) ? R.drawable.setting_ider : R.drawable.setting_tdog);
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.isPush:
                                // Decides from the stored value rather than from is_push. commit
                                // writes synchronously, so onCreate and toggle read the new state.
                                if (sp.getBoolean("ispush", true)) {
                                        isPush.setImageResource(R.drawable.setting_tdog);
                                        editor.putBoolean("ispush", false);
                                        is_push = false;
                                } else {
                                        isPush.setImageResource(R.drawable.setting_ider);
                                        is_push = true;
                                        editor.putBoolean("ispush", true);
                                }
                                editor.commit();
                                break;
                }

        }

}
