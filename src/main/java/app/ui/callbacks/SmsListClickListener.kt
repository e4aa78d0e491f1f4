/*
 * Click listener for MainSmsList that ignores its operation code and opens NewSms from the list
 * activity.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import com.melnerio.ui.MainSmsList
import com.melnerio.ui.NewSms

class SmsListClickListener(val list: MainSmsList,
                           val operation:Int):View.OnClickListener {
    override fun onClick(v: View?) {
        when(operation){
            else->{
                list.startActivity(Intent(list, NewSms::class.java))
            }
        }
    }

}
