/*
 * Handles taps on the rating stars. The action number picks a rating of 1 to 5, which is stored in
 * the activity's rateCount and passed to updateRatingStars. The button given at construction is
 * then made visible.
 */
package ads;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import logging.ErrorLogger;

public final class EstimateClickListener implements View.OnClickListener
{
   /**
    * Star index counted from 0. Values 0 to 3 give ratings 1 to 4, and any other value, including
    * a negative one, gives 5. Example: index 2 sets rateCount to 3 and calls updateRatingStars(3).
    */
   public final int index;
   public final InstantTraductor_Activity activity;
   /**
    * The view revealed once a star is chosen; this class does nothing else with it.
    */
   public final Button button;

   public EstimateClickListener(InstantTraductor_Activity activity, Button btEval,int actionId)
   {
       this.index = actionId;
       this.activity = activity;
       this.button = btEval;
   }

   @Override
   public final void onClick(View view)
   {
       switch (index)
       {
           case 0:
               try
               {
                   // rateCount is written before the stars are redrawn, so anything that reads it
                   // during updateRatingStars already sees the new rating.
                   activity.rateCount = 1;

                   activity.updateRatingStars(1);

                   // Set on every star tap, so repeated taps leave it visible and only change the
                   // stored rating.
                   button.setVisibility(View.VISIBLE);
               } catch (Exception ex)
               { //Eventos con los 5 Estellimas
                   ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic->btEst1", Log.getStackTraceString(ex));
               }
               break;
           case 1:
               try
               {
                   activity.rateCount = 2;

                   activity.updateRatingStars(2);

                   button.setVisibility(View.VISIBLE);
               } catch (Exception ex)
               { //Eventos con los 5 Estellimas
                   ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic->btEst2", Log.getStackTraceString(ex));
               }
               break;
           case 2:
               try
               {
                   activity.rateCount = 3;

                   activity.updateRatingStars(3);

                   button.setVisibility(View.VISIBLE);
               } catch (Exception ex)
               { //Eventos con los 5 Estellimas
                   ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic->btEst3", Log.getStackTraceString(ex));
               }
               break;
           case 3:
               try
               {
                   activity.rateCount = 4;

                   activity.updateRatingStars(4);

                   button.setVisibility(View.VISIBLE);
               }
               catch (Exception ex)
               { //Eventos con los 5 Estellimas
                   ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic->btEst4", Log.getStackTraceString(ex));
               }
               break;
           default:
               try
               {

                   activity.rateCount = 5;

                   activity.updateRatingStars(5);

                   button.setVisibility(View.VISIBLE);

               } catch (Exception ex)
               { //Eventos con los 5 Estellimas
                   ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic->btEst5", Log.getStackTraceString(ex));
               }
               break;
       }
   }
}
