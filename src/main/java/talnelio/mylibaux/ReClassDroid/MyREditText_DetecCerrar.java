package talnelio.mylibaux.ReClassDroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import widget.OnKeyPreImeListener;

//extend EditText is use for detect to that close a soft-input and call method onKeyPreIme()
public class MyREditText_DetecCerrar extends AppCompatEditText {

	
	public MyREditText_DetecCerrar(Context context, AttributeSet at) {
		super(context, at);
	}

	
	//data
	public OnKeyPreImeListener listener=null;
	
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// The back key's release closes the soft keyboard: the listener is told once, then.
		if (this.listener!=null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
			
			this.listener.showEditText();
			
		}
		// Returning false leaves the event unconsumed, so normal key handling still runs after the
		// listener.
		return false;
	}
	
	
	//setters
	public void setOnKeyPreImeListener(OnKeyPreImeListener lis){
		this.listener=lis;
	}

	
	

}
