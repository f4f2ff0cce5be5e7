/*
 * Turns clicks into activity actions using an action number fixed at construction. Actions 0, 1
 * and 4 close the activity's main dialog, and 0 then opens the ad-free options. Action 2 closes
 * the auto-publicity dialog, action 3 forwards the tag "DatFJ" to the activity's click helper, and
 * any other number hides layoutDefault2. Each branch catches and logs its own exceptions under a
 * distinct tag, so a failure in one branch does not escape into the view's click dispatch.
 */
package ads;

import android.util.Log;
import android.view.View;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import logging.ErrorLogger;

public final class ActivityClickListener implements View.OnClickListener
{
   /**
    * Selects the branch in onClick; every value outside 0 to 4 takes the default branch.
    */
   public final int _action;
   public final InstantTraductor_Activity activity;

   public ActivityClickListener(InstantTraductor_Activity activity, int actionId)
   {
       this._action = actionId;
       this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
       switch (_action)
       {
           case 0:
               try
               {
                   if (activity.mainDialog != null)
                   {
                       activity.mainDialog.dismiss();
                       // Clearing the reference after dismiss lets later null checks, here and in
                       // the other handlers, treat the dialog as closed, so a repeated click does
                       // nothing instead of dismissing it twice.
                       activity.mainDialog = null;
                   }

                   // This runs only after the dialog is closed. If dismiss throws, showAdFreeOptionsDialog
                   // is skipped.
                   activity.showAdFreeOptionsDialog();
               }
               catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:DialogInfoApp->LLQuitarPubli", Log.getStackTraceString(ex));
               }
               break;

           case 1:
               try
               {
                   if (activity.mainDialog != null)
                   {
                       activity.mainDialog.dismiss();
                       activity.mainDialog = null;
                   }
               }
               catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:DialogVerifActCodigo->btCancelar", Log.getStackTraceString(ex));
               }
               break;
           case 2:
               try
               {
                  if(activity.autoPublicDialog != null)
                  {
                      activity.autoPublicDialog.dismiss();
                      activity.autoPublicDialog = null;
                  }
               }
               catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic->btCancelar", Log.getStackTraceString(ex));
               }
               break;
           case 3:
               try
               {
                   activity.clickHelper.handle(null, "DatFJ");
               } catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:DialogInfoApp->LLQuitarPubli->tvnimbora", Log.getStackTraceString(ex));
               }
               break;

           // Does the same as action 1; only the logged tag differs, which tells which button
           // failed.
           case 4:
               try
               {
                  if(activity.mainDialog != null)
                  {
                      activity.mainDialog.dismiss();
                      activity.mainDialog = null;
                  }

               } catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:DialogInfoApp->LLQuitarPubli->btCancelar", Log.getStackTraceString(ex));
               }
               break;
           default:
               try
               {
                   // GONE also removes the layout's space from its parent, unlike INVISIBLE.
                   activity.layoutDefault2.setVisibility(View.GONE);
               }
               catch (Exception ex)
               {
                   ErrorLogger.log("Error_InstantTraductor:EtIdio1.setOnClickListener", Log.getStackTraceString(ex));
               }
               break;
       }

   }

}
