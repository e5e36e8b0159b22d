/*
 * Handles a tap in one of two ways chosen by mode: modes 0 and 1 open ZoomImageActivity with text
 * as the Url extra, and any other mode copies text to the clipboard and confirms it with a short
 * snackbar.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

public final class BoardQuestionClickListener2 implements View.OnClickListener {

   /**
    * Picks the branch in onClick: 0 or 1 treats text as an image address to open, and any other
    * value treats it as text to copy.
    */
   public final int mode;
   public final BoardQuestionActivity boardActivity;
   public final String text;


        public BoardQuestionClickListener2(BoardQuestionActivity boardActivity, String text, int i) {
            mode = i;
            this.boardActivity = boardActivity;
            this.text = text;
        }

        @Override
        public void onClick(View v) {

            final String text=this.text;
            final BoardQuestionActivity boardActivity=this.boardActivity;

            switch(mode){
                case 0: {
                    Intent intent = new Intent(boardActivity, ZoomImageActivity.class);
                    intent.putExtra("Url", text);
                    boardActivity.startActivity(intent);
                    break;
                }
                case 1: {
                    Intent intent = new Intent(boardActivity, ZoomImageActivity.class);
                    intent.putExtra("Url", text);
                    boardActivity.startActivity(intent);
                    break;
                }
                default:
                    // The clipboard comes from the activity's system services. setPrimaryClip
                    // replaces whatever was on the clipboard before, and the "label" string only
                    // describes the clip while text is its content.
                    ClipboardManager clipboard = (ClipboardManager) boardActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", text);
                    clipboard.setPrimaryClip(clip);
                    // The snackbar is shown on the same activity's keepScreenLayout, with the
                    // copied_text string followed by "!".
                    AppUtils.showInfoSnackbarShort(boardActivity.keepScreenLayout, boardActivity.getString(R.string.copied_text) + "!");
                break;
            }




        }
    }
