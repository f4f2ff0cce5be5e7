package talnelio.mylibaux.ReClassDroid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import b.b.h.k;

//extend EditText is use for detect to that close a soft-input and call method onKeyPreIme()
public class MyREditText_DetecCerrar extends k {

	
	public MyREditText_DetecCerrar(Context context, AttributeSet at) {
		super(context, at);
	}

	
	//data
	public OnKeyPreImeListener listener=null;
	
	
	//interface: for listener events
	public  interface OnKeyPreImeListener{
		public void onKeyPreIme2(int code, KeyEvent key);
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (this.listener!=null){
			
			// Called for every pre-IME event, down and up alike; listeners must filter code and
			// action.
			this.listener.onKeyPreIme2(keyCode,event);
			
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
