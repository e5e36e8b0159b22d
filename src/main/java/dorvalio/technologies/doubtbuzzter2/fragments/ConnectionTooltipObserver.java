/*
 * Reacts to observed values for a practice-problem fragment, using the type code fixed at
 * construction to pick the handling. Code 0 takes a Boolean connection state. Two stored flags,
 * "connectionConnected" and "connectionDisconnected", make each change of state act once rather
 * than on every repeated value. Codes 1 to 3, and every other code, store a TooltipStatusDto into
 * one of the fragment's four tooltip fields and stamp it with its tooltip type. All effects are
 * written straight into the fragment's public fields (feedbackSheet, userAnswer and the tooltip
 * statuses), which other classes then read.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.dispatch.BaseBottomSheetFragment;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.customView.DoubtProcessingBottomSheet;
import dorvalio.technologies.doubtbuzzter2.model.TooltipStatusDto;
import dorvalio.technologies.doubtbuzzter2.model.TooltipType;

public final class ConnectionTooltipObserver implements Observer
{
    /**
     * Selects the branch in onChanged: 0 for connectivity, 1 submit, 2 click-here, 3 upload, and
     * any other value review.
     */
    public final int observerType;
    public final PracticeProblemFragment fragment;

    public ConnectionTooltipObserver ( PracticeProblemFragment PracticeProblemFragment , final int type )
    {
        observerType = type ;
        fragment = PracticeProblemFragment ;
    }

    @Override
    public final void onChanged ( final Object object )
    {
        final PracticeProblemFragment fr = fragment ;
        switch ( observerType )
        {
            case 0  : {
                // The value must be a non-null Boolean; unboxing null in the next condition would
                // throw a NullPointerException.
                final Boolean connected = (Boolean)object ;
                if ( connected )
                {
                    // The stored flag acts as a latch: a second true while already marked
                    // connected does nothing. Both flags are flipped together so that the next
                    // false is handled exactly once.
                    if ( ! MyApplication . getBoolean ( "connectionConnected" ) )
                    {
                        MyApplication . saveData ( Boolean.TRUE , "connectionConnected" );
                        MyApplication . saveData ( Boolean.FALSE , "connectionDisconnected" );
                        // On reconnect the open sheet is only closed and nothing replaces it.
                        BaseBottomSheetFragment base = fr . feedbackSheet ;
                        if ( base != null )
                            base . dismiss();
                    }
                }
                else if ( ! MyApplication . getBoolean ( "connectionDisconnected" ) )
                {
                    MyApplication . saveData ( Boolean.FALSE , "connectionConnected" );
                    MyApplication . saveData ( Boolean.TRUE , "connectionDisconnected" );
                    BaseBottomSheetFragment base = fr . feedbackSheet ;
                    if ( base != null )
                    {
                        // Replace the open sheet with one that shows the connection error
                        base . dismiss();
                        // The replacement sheet is given error true, textExtracted false and the
                        // user's current answer, so it opens in its error state.
                        fr . feedbackSheet = new DoubtProcessingBottomSheet ( fr . currentFragment );
                        final Bundle bud = new Bundle ( );
                        bud . putBoolean ( "error" , true );
                        bud . putBoolean ( "textExtracted" , false );
                        bud . putString ( "finalText" , fr.userAnswer );
                        fr . feedbackSheet . setArguments ( bud );
                        // Showing a dialog after the fragment manager has saved its state throws
                        // IllegalStateException, so the sheet is shown only while the fragment is
                        // attached and its state is not saved.
                        if ( fr . isAdded ( ) && ! fr . getParentFragmentManager ( ) . isStateSaved ( ) )
                            fr . feedbackSheet . show( fr.getParentFragmentManager() , "" );
                        // This runs even when the sheet was not shown, so a sheet shown later is
                        // already non-cancelable.
                        fr . feedbackSheet . setCancelable( false );
                    }
                }
                break;
            }
            case 1  : {
                final TooltipStatusDto v1 = (TooltipStatusDto)object ;
                // The field is assigned before the null check, so a null value clears the stored
                // status.
                fr . submitTooltipStatus = v1 ;
                if ( v1 != null )
                {
                    v1 . setTooltipType( TooltipType.SUBMIT );
                }
                break;
            }
            case 2  : {
                final TooltipStatusDto v2 = (TooltipStatusDto)object ;
                fr . clickHereTooltipStatus = v2 ;
                if ( v2 != null )
                {
                    v2 . setTooltipType( TooltipType.CLICK_HERE );
                }
                break;
            }
            case 3  : {
                final TooltipStatusDto v3 = (TooltipStatusDto)object ;
                fr . uploadTooltipStatus = v3 ;
                if ( v3 != null )
                {
                    v3 . setTooltipType( TooltipType.UPLOAD );
                }
                break;
            }
            // Catches every code other than 0 to 3, negative values included.
            default  : {
                final TooltipStatusDto s_1 = (TooltipStatusDto)object ;
                fr . reviewTooltipStatus = s_1 ;
                if ( s_1 != null )
                {
                    s_1 . setTooltipType( TooltipType.REVIEW );
                }
            }
        }
    }

}
