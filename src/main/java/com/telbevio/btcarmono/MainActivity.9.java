package com.telbevio.btcarmono;

import android.app.Activity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class MainActivity extends Activity implements OnUserEarnedRewardListener {

	static int nOptionStack = 0;
	static int nExpertLevel = 0;

/**
 * Each type is stored in OPTIONS.type as its int value, so these numbers must stay distinct.
 */
enum OPTIONTYPE {
		HEADER(1),
		TABBED(2),
		BUTTON(3),
		BUTTONWCHK(4),
		SELECTION(5),
		CHECKBOX(6);
		
		private final int value;  
		private OPTIONTYPE(int value) {  
			this.value = value;  
		}  
		public int getValue() {  
			return value;  
		}
}

public static enum OPTIONS {	
	TABADSWARNING(0,OPTIONTYPE.TABBED.getValue(),0,0,R.string.newsversion7_message,0,R.string.adswarning,R.drawable.icon_coins,0,0,0,0,0),
	TABHELP(0,OPTIONTYPE.TABBED.getValue(),0,0,R.string.standalone_test_text,0,R.string.standalone_test,0,0,0,0,0,0),
	HELP(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.opt_help,R.string.opt_help_text,0,R.mipmap.icon_ashelp,0,0,0,0,0),
	WIZARD(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.wizard_name,R.string.opt_wizard_text,0,R.mipmap.icon_aswizard,0,0,0,0,0),
	SEP1(0,OPTIONTYPE.HEADER.getValue(),0,0,0,R.string.sep_MAIN,0,R.drawable.icon_coins,0,0,0,0,0),
	AVVERTENZE(0,OPTIONTYPE.TABBED.getValue(),0,0,R.string.opt_avvertenze_message,0,R.string.opt_avvertenze,R.drawable.icon_coins,0,0,0,0,0),
	ESPERTO(0,OPTIONTYPE.CHECKBOX.getValue(),0,0,R.string.opt_expert,R.string.opt_expert_message,0,R.mipmap.icon_asadvanced,0,0,0,0,0),
	RESTOREAFTERCALL(0,OPTIONTYPE.CHECKBOX.getValue(),0,0,R.string.opt_restoreaftercall,R.string.opt_restoreaftercall_message,0,R.mipmap.icon_asrestoreaftercall,0,0,0,0,0),
	ALTERNATIVECALLMODE(0,OPTIONTYPE.CHECKBOX.getValue(),0,0,R.string.opt_alternativecallmode,R.string.opt_alternativecallmode_message,0,R.mipmap.icon_asralternativecall,0,0,0,0,0),
	PREVIEWGDPR(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_previewgdpr,R.string.opt_previewgdpr_message,0,R.mipmap.icon_asgdpr,0,0,0,0,0),
	
	/**
	 * Headers put their caption in the message slot and leave the text slot 0. Tabbed entries use
	 * the text and short-message slots instead.
	 */
	SEP12(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.opt_enablebtdevices,0,0,0,0,0,0,0),
	ENABLEBTDEVICES(0,OPTIONTYPE.CHECKBOX.getValue(),0,1,R.string.opt_enablebtdevices,R.string.opt_enablebtdevices_message,0,R.mipmap.icon_asautocall,0,0,0,0,0),
	BTDEVICES(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_btdevices,R.string.opt_btdevices_message,0,R.mipmap.icon_asbtdevices,0,0,0,0,0),

	SEP2(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.sep_enableAUTO,0,0,0,0,0,0,0),
	ENABLEAUTOON(0,OPTIONTYPE.CHECKBOX.getValue(),0,1,R.string.opt_enableAUTOON,R.string.opt_enableAUTOON_message,0,R.mipmap.icon_asautocall,0,0,0,0,0),
	PARAMTERSAUTOON(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_parametersAUTOON,R.string.opt_parametersAUTOON_message,0,R.mipmap.icon_asparams,0,0,0,0,0),

	SEP3(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.sep_disableAUTO,0,0,0,0,0,0,0),
	ENABLEAUTOOFF(0,OPTIONTYPE.CHECKBOX.getValue(),0,1,R.string.opt_enableAUTOOFF,R.string.opt_enableAUTOOFF_message,0,R.mipmap.icon_asautocall,0,0,0,0,0),
	PARAMTERSAUTOOFF(0,OPTIONTYPE.SELECTION.getValue(),0,1,R.string.opt_parametersAUTOOFF,R.string.opt_parametersAUTOOFF_message,0,R.mipmap.icon_asparams,0,0,0,0,0),

	SEP11(0,OPTIONTYPE.HEADER.getValue(),0,1,0,R.string.opt_infotasker,0,0,0,0,0,0,0),
	INFOTASKER(0,OPTIONTYPE.TABBED.getValue(),0,1,R.string.opt_infotasker_message,0,R.string.opt_infotasker,0,0,0,0,0,0),

	SEP10(0,OPTIONTYPE.HEADER.getValue(),0,0,0,R.string.help_item_WIDGET,0,0,0,0,0,0,0),
	WIDGET(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.help_item_WIDGET,R.string.help_item_WIDGET_text,0,R.mipmap.icon_aswidget,0,0,0,0,0),	
	WIDGETFRAME(0,OPTIONTYPE.SELECTION.getValue(),0,0,R.string.opt_widgetfs,R.string.opt_widgetfs_message,0,R.mipmap.icon_asframe,0,0,0,0,0);
	
	public int user_level;
	public int ID;
	public int option_stack;
	public int next_stack;
	public int type;
	public int option_text;
	public int option_message;
	public int option_smsg;
	public int icon;
	public int icon1;
	public int icon2;
	public int icon3;
	public int icon4;
	public int icon5;
	
	/**
	 * Arguments run stack, type, next stack, user level, text, message, short message, then six
	 * icons. This differs from the field order, so a swapped literal compiles but lands in the
	 * wrong field.
	 */
	OPTIONS(int nOptionStack,int nType,int nNextStack,int User_level,int Option_text, int Option_message
			,int Option_smesage,int Icon,int Icon1,int Icon2,int Icon3,int Icon4,int Icon5) 
	{
		option_stack=nOptionStack;
		next_stack=nNextStack;
		type=nType;
		user_level=User_level;
		option_text=Option_text;
		option_message=Option_message;
		option_smsg=Option_smesage;
		icon=Icon;
		icon1=Icon1;
		icon2=Icon2;
		icon3=Icon3;
		icon4=Icon4;
		icon5=Icon5;
		}
    
    // Numbers the options visible in the current stack and user level; hidden ones get -1
    public static void refreshID()
    {
    	// IDs follow declaration order and count only visible entries, so reordering constants
    	// renumbers them. With stack 0 and level 0, TABADSWARNING through ALTERNATIVECALLMODE get
    	// 0 to 8. The level-1 block gets -1, and SEP10, WIDGET and WIDGETFRAME get 9 to 11.
    	int i=0;
    	for (OPTIONS options : OPTIONS.values()) {
    		if (options.option_stack==nOptionStack){
    		// Level 0 entries always show on their stack. Level 1 entries show only once
    		// nExpertLevel reaches 1. ID is set only here, so it goes stale until this runs again
    		// after either static changes.
    		if (options.user_level<=nExpertLevel) options.ID=i++; else options.ID=-1;}
    		else options.ID=-1;
    	}
    }

}	

}
