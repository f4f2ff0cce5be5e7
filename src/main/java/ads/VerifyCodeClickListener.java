/*
 * Handles the confirm button of a code dialog, or wraps another click listener, depending on the
 * action number. For action 0 the typed text is classified by its dashes. A one-dash code is
 * decrypted with the app name and checked against today's date; a code made of two-character
 * groups is checked with verifyUnlockKey. An accepted code starts a background thread and a
 * rejected one shows the textsetup16 message. Any other action runs the wrapped listener and then
 * notifies the ClickWrapper.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import crypto.CodeCipher;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;
import logging.ErrorLogger;
import validation.Validator;
import widget.ClickWrapper;

import java.util.Calendar;

public final class VerifyCodeClickListener implements View.OnClickListener
{
   public final int _action;
   public final Object target;
   /**
    * For action 0, target is the activity and extra is the dialog's EditText; otherwise target is
    * a ClickWrapper and extra is the listener to run first.
    */
   public final Object extra;

   public VerifyCodeClickListener(Object target, int actionId, Object extra)
   {
       this._action = actionId;
       this.target = target;
       this.extra = extra;
   }

   @Override
   public final void onClick(View view)
   {
       switch (_action)
       {
           case 0:
               InstantTraductor_Activity activity = (InstantTraductor_Activity) target;
               EditText etInputDialog = (EditText) extra;

               try
               {
                   String estTextoEditText = etInputDialog.getText().toString();

                   if (estTextoEditText.length() > 0)
                   {

                       int cantGuiones;

                       try
                       {
                           //Contar los guiones de la cadena
                           int indexGuion = estTextoEditText.indexOf('-');
                           int num = 0;

                           // Each search starts just past the previous dash. Example: "ab-cd-ef"
                           // finds 2, then 5, then -1, giving a count of 2.
                           while (indexGuion != -1)
                           {
                               num++;
                               indexGuion = estTextoEditText.indexOf('-', indexGuion + 1);
                           }
                           cantGuiones = num;
                       }
                       catch (Exception ex)
                       {
                           // -1 fails the one-dash test, so the text goes on to the length and
                           // position check.
                           cantGuiones = -1;
                           ErrorLogger.log("Error_MLG_Cad:ContarCaracteres", Log.getStackTraceString(ex));
                       }

                       if (cantGuiones == 1)
                       {
                           //Tomar el Numero con el guion para el uso del codigo mas la fecha Actual
                           String[] arrCodigoFecha = estTextoEditText.split("-", -1);

                           //Desencriptar el Codigo mas la Fecha Actual
                           CodeCipher cipher = new CodeCipher();
                           // With exactly one dash the split gives two parts; the limit -1 keeps
                           // an empty part, so "ab-" yields "ab" and an empty second part rather
                           // than a one-element array.
                           String cadEnc = cipher.decrypt(InstantTraductor_Activity.appSession.appName, arrCodigoFecha[0]);
                           // Both parts are decrypted with the session's app name as the key; the
                           // first must hold the day and month, the second the year.
                           String cadAno = cipher.decrypt(InstantTraductor_Activity.appSession.appName, arrCodigoFecha[1]);

                           java.util.Calendar calendar = java.util.Calendar.getInstance();

                           int iDia = calendar.get(Calendar.DAY_OF_MONTH);
                           // Calendar.MONTH counts from 0, so 1 is added before it is compared
                           // with the code's month digits.
                           int iMes = (calendar.get(Calendar.MONTH) + 1);
                           // The check below stops at the first failure. Both parts must give
                           // numberType 1, and the year must equal the whole second part. Then
                           // characters 2 and 3 of the first part must be the month and characters
                           // 0 and 1 the day. A first part shorter than four characters throws in
                           // substring, which the outer catch logs, leaving the field and dialog
                           // as they are.
                           int iAno = calendar.get(Calendar.YEAR);

                           //Verificar que la Cadena Este Conformada por Números
                           if (Validator.numberType(cadEnc) == 1 && Validator.numberType(cadAno) == 1 && iAno == Integer.parseInt(cadAno) && iMes == Integer.parseInt(cadEnc.substring(2, 4)) && iDia == Integer.parseInt(cadEnc.substring(0, 2)))
                           {//Ok
                               // ServerThread treats any action other than 0, including this 1, as
                               // its send-and-retry job.
                               int tipoHiloLocal = 1;//codigo

                               try
                               {
                                    activity.thread1 = new ServerThread(activity, tipoHiloLocal);
                                    activity.thread1.start();
                               }
                               catch (Exception ex)
                               { //HEnvInfoServXLiberarPubli
                                   ErrorLogger.log("Error_InstantTraductor:HEnvInfoServXaLiberarPubli", Log.getStackTraceString(ex));
                               }
                           }
                           else
                           {//El Codigo No Es Correcto
                               Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.textsetup16), Toast.LENGTH_SHORT).show();
                           }
                       }
                       else if (estTextoEditText.length() >= 23 &&

                               estTextoEditText.indexOf("-") == 2 &&
                               estTextoEditText.indexOf("-", 3) == 5 &&
                               estTextoEditText.indexOf("-", 6) == 8 &&
                               estTextoEditText.indexOf("-", 9) == 11 &&
                               estTextoEditText.indexOf("-", 12) == 14 &&
                               estTextoEditText.indexOf("-", 15) == 17 &&
                               estTextoEditText.indexOf("-", 18) == 20)
                       {

                           //Verificar que el codigo sea el esperado
                           if (InstantTraductor_Activity.verifyUnlockKey(estTextoEditText))
                           {
                               // Reached when the count is not one and dashes sit at 2, 5, 8, 11,
                               // 14, 17 and 20: seven two-character groups, each followed by a
                               // dash, then at least two more characters. Example:
                               // "ab-cd-ef-gh-ij-kl-mn-op" has length 23 and passes the position
                               // test.
                               try
                               {
                                    activity.thread2 = new TaskThread(0, activity, estTextoEditText);
                                    activity.thread2.start();
                               }
                               catch (Exception ex)
                               { //HEnvServProcSoliLibPubliApp
                                   ErrorLogger.log("Error_InstantTraductor:HEnvServProcSoliLibPubliApp", Log.getStackTraceString(ex));
                               }
                           }
                           else
                           {//El Codigo No Es Correcto
                               Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.textsetup16), Toast.LENGTH_SHORT).show();
                           }
                       }
                       else
                       {//El Codigo No Es Correcto
                           Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.textsetup16), Toast.LENGTH_SHORT).show();
                       }
                   }
                   else
                   {//El Codigo No Es Correcto
                       Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.textsetup16), Toast.LENGTH_SHORT).show();
                   }

                   // This is reached for every handled input, accepted or not, so the field is
                   // cleared and the dialog closed.
                   etInputDialog.setText("");

                   if (activity.mainDialog != null)
                   {
                       activity.mainDialog.dismiss();
                       activity.mainDialog = null;
                   }

               }
               catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:DialogVerifActCodigo->btVerifActCodigo", Log.getStackTraceString(ex));
               }
               break;

           default:
               // There is no try here: if a cast or the wrapped listener throws, notifyClick is
               // skipped and the exception leaves onClick.
               ClickWrapper wrapper = (ClickWrapper) target;
               View.OnClickListener listener = (View.OnClickListener) extra;
               listener.onClick(view);
               // Runs after the wrapped listener, so the wrapper is notified only once that
               // listener's click work is done.
               wrapper.notifyClick(1);
               break;
       }
   }
}
