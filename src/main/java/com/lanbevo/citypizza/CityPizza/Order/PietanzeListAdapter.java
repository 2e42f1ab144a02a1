/*
 * Builds one list row for each Pietanza. It inflates the given layout and fills in the section
 * header, title, description, price, image, discount badge and selection marker. The data comes
 * from the item, from the global Utility.mem() state (order quantities, colors, labels, base image
 * URL) and from the kioskMode and kioskType resource strings. Headers depend on list order, so
 * items of one section must be adjacent. Later steps override earlier ones: sold-out overrides the
 * badge and price visibility, and the AXON title truncation runs last.
 */
package com.lanbevo.citypizza.CityPizza.Order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbevo.citypizza.CityPizza.Core.RoundedTransformation;
import com.lanbevo.citypizza.CityPizza.Core.Utility;
import com.lanbevo.citypizza.CityPizza.Custom;
import com.lanbevo.citypizza.CityPizza.Model.Pietanza;
import com.lanbevo.citypizza.CityPizza.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ArrayAdapter whose rows are built entirely by getView; the superclass only receives the same
 * list and layout id.
 */
public class PietanzeListAdapter extends ArrayAdapter<Pietanza> {
	
	private int wCol;
	private Context context;
	int crtLayout;
	private List<Pietanza> items;
	/**
	 * A non-empty navType suppresses section headers on every row.
	 */
	String navType = "";
	
	public PietanzeListAdapter(Context context, List<Pietanza> items, int width, int layout, String navType) {
		
		super(context, layout, items);
		
		this.crtLayout = layout;
		this.items = items;
		this.context=context;
		this.wCol = width;
		this.navType = navType;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// the layout defaults and no visibility or alpha carries over from another item.
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vv = vi.inflate(crtLayout, parent, false);
		
		try {

			Pietanza item = items.get(position);

			Custom custom = new Custom();

			// A header appears only where sezione differs from the previous item's; for sections
			// A, A, B headers show at positions 0 and 2, and none show when navType is non-empty.
			TextView txtSezione = vv.findViewById(R.id.txtSezione);
			
			// show the section header only on the first item of each section
			if ((position == 0 || items.get(position-1).sezione.equals(item.sezione)==false) && navType.equals("")) {
				Log.i("GINGU", "POSITION:"+position);
				ViewGroup.LayoutParams params = txtSezione.getLayoutParams();
				params.height = custom.getSectionHeight();
				txtSezione.setLayoutParams(params);
				txtSezione.setText(item.serviceName);
				txtSezione.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
				txtSezione.getLayoutParams().height = custom.getSectionHeight();
				txtSezione.setPadding(20, 0, 0, 5);
				custom.colorSection(txtSezione);
				custom.setFontSection(txtSezione);
			} else {
				// Rows without a header keep a blank strip of section height and styling when
				// kioskMode is not "0"; otherwise the header collapses to height 0.
				if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && !Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("0")) {
					ViewGroup.LayoutParams params = txtSezione.getLayoutParams();
					params.height = custom.getSectionHeight();
					txtSezione.setLayoutParams(params);
					txtSezione.setText("");
					txtSezione.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
					txtSezione.getLayoutParams().height = custom.getSectionHeight();
					txtSezione.setPadding(20, 0, 0, 5);
					custom.colorSection(txtSezione);
					custom.setFontSection(txtSezione);
				} else {
					ViewGroup.LayoutParams params = txtSezione.getLayoutParams();
					params.height = 0;
					txtSezione.setLayoutParams(params);
				}
			}
			
			// This runs after colorSection, so in kioskMode "1" the header background ends up
			// transparent.
			if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
				txtSezione.setBackgroundColor(Color.parseColor("#00000000"));
			}
			
			TextView tv=vv.findViewById(R.id.txtTitle);
			TextView descriz = vv.findViewById(R.id.lblDescr);
			// PrioritaDesc "1" prefers subtitle with summary as fallback; any other value prefers
			// summary with subtitle as fallback. The AXON branch further down may replace this
			// text again.
			if (item.PrioritaDesc.equals("1")) {
				if (item.subtitle.equals("")==false) {
					descriz.setText(item.subtitle);
				} else {
					descriz.setText(item.summary);
				}
			} else {
				if (item.summary.equals("")) {
					descriz.setText(item.subtitle);
				} else {
					descriz.setText(item.summary);
				}
			}
			
			Log.i("DESCRIZIONE FIL", descriz.getText().toString());
			
			
			TextView price = vv.findViewById(R.id.txtPrice);
			// A higher FullPrice shows it struck through, followed by the current price in red.
			// For example, FullPrice 10, price 8 and UnitMisPrezzo "kg" give "<strike>10</strike>
			// 8/kg" in getPriceFormat's format. UnitMisPrezzo "N" adds no unit.
			if (item.FullPrice>item.price) {
				if (item.UnitMisPrezzo.equals("N")) {
					price.setText(Html.fromHtml("<strike>"+ Utility.getPriceFormat(item.FullPrice) +"</strike>"+" <font color='red'>"+ Utility.getPriceFormat(item.price) +"</font>"));
				} else {
					price.setText(Html.fromHtml("<strike>"+ Utility.getPriceFormat(item.FullPrice) +"</strike>"+" <font color='red'>"+ Utility.getPriceFormat(item.price) +"/"+item.UnitMisPrezzo+"</font>"));
				}
			} else {
				if (item.UnitMisPrezzo.equals("N")) {
					price.setText(Utility.getPriceFormat(item.price));
				} else {
					price.setText(Utility.getPriceFormat(item.price)+"/"+item.UnitMisPrezzo);
				}
			}
			
			
			ImageView image = vv.findViewById(R.id.imgCoverSez);

			ViewGroup.LayoutParams params = image.getLayoutParams();
			
			// feb "F" selects cropping both here and in the Picasso centerCrop call below; other
			// values fit the image inside the view.
			if (item.feb.equals("F")) {
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			
			Log.i("GINGU IMG", item.img);
			image.setAlpha(1f);

			// An empty img narrows the image to width 5 and hides it. Both branches only edit
			// params, which are applied once after the branch.
			if (!item.img.equals("")) {
				Log.i("GINGU", "ROUNDO:"+item.img);
				image.setVisibility(View.VISIBLE);
				
				params.width = 340;
				// Relative names get baseURLimage prepended; any img containing "http" is used
				// unchanged.
				String urlImageProd = Utility.mem().baseURLimage + item.img;

				if (item.img.contains("http")) {
					urlImageProd = item.img;
				}

				// In kioskMode "1" the image is resized to 340x300. Unless kioskType is AXON, the
				// description and image heights are also fixed at 340 so they line up.
				if (Utility.mem().ma.getResources().getString(R.string.kioskMode)!=null && Utility.mem().ma.getResources().getString(R.string.kioskMode).equals("1")) {
					if (Utility.mem().ma.getResources().getString(R.string.kioskType)==null || !Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {
						ViewGroup.LayoutParams paramsDescr = descriz.getLayoutParams();
						paramsDescr.height = 340;
						descriz.setLayoutParams(paramsDescr);

						params.height = 340;
					}
					try {

						Log.i("GINGU", "LOADDDD: "+urlImageProd);

						try {
							if (item.feb.equals("F")) {
								Picasso.get().load(urlImageProd).resize(340, 300).centerCrop().into(image);
							} else {
								Picasso.get().load(urlImageProd).resize(340, 300).centerInside().into(image);
							}
						} catch (Exception e) {
							Log.i("GINGU", "Load image failed");
						}

					} catch (Exception e) {

						Log.i("GINGU", "ERROR IMG:"+e.getMessage());
					}
				} else {
					// Outside kiosk mode the image is loaded at its own size through
					// RoundedTransformation(10, 4).
					try {
						Picasso.get().load(urlImageProd).transform(new RoundedTransformation(10, 4)).into(image);
					} catch (Exception e) {

						Log.i("GINGU", "ERROR IMG:"+e.getMessage());
					}
				}
			} else {
				params.width = 5;
				image.setVisibility(View.INVISIBLE);
			}
			image.setLayoutParams(params);
			
			View viewSelected = vv.findViewById(R.id.viewSelected);

			// The quantity of this item's code in the current order decides the selected look. For
			// example, value "Margherita", quantity 2 and UnitMisQta "N" show "Margherita x 2" in
			// ColorCart, with the marker tinted by MULTIPLY. AXON keeps the marker hidden.
			int quantPiet = Utility.mem().ordine.quantPietanza(item.code);
			if (quantPiet>0) {
				if (Utility.mem().ma.getResources().getString(R.string.kioskType)!=null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {
					viewSelected.setVisibility(View.INVISIBLE);
				} else {
					viewSelected.setVisibility(View.VISIBLE);
				}
				if (item.UnitMisQta.equals("N")) {
					tv.setText(item.value+" x "+quantPiet);
				} else {
					tv.setText(item.value+" x "+quantPiet+" "+item.UnitMisQta);
				}
				tv.setTextColor(Color.parseColor(Utility.mem().ColorCart));
				viewSelected.getBackground().setColorFilter(Color.parseColor(Utility.mem().ColorCart), PorterDuff.Mode.MULTIPLY);
			} else {
				// SET THE CONTENT OF THE ROW
				viewSelected.setVisibility(View.INVISIBLE);
				tv.setText(item.value);
				tv.setTextColor(Color.parseColor(Utility.mem().ColorText));
			}
			
			// A non-empty pop is shown in the pop color; an empty one is removed from layout only
			// for AXON.
			if (!item.pop.equals("")) {
				TextView pop = vv.findViewById(R.id.txtPop);
				pop.setText(item.pop);

				custom.setFontText(pop, false, 20);
				pop.setTextColor(Utility.mem().ma.getResources().getColor(R.color.pop));
			} else {
				if (Utility.mem().ma.getString(R.string.kioskType)!=null && Utility.mem().ma.getString(R.string.kioskType).equals("AXON")) {
					TextView pop = vv.findViewById(R.id.txtPop);
					pop.setVisibility(View.GONE);
				}
			}
			
			// The badge is reset to red at size 16 first, because the sold-out step below may
			// restyle it.
			TextView lblScontistica = vv.findViewById(R.id.txtScontistica);
			lblScontistica.setBackgroundColor(Color.parseColor("#FF0000"));
			lblScontistica.setTextSize(16.0f);
			
			if (item.Scontistica>0) {
				// "%.0f" rounds, so a Scontistica of 15.4 shows "-15%".
				lblScontistica.setText("-"+String.format("%.0f",item.Scontistica)+"%");

				lblScontistica.setVisibility(View.VISIBLE);
				
			} else {
				lblScontistica.setVisibility(View.INVISIBLE);
			}

			// The price is hidden only when both FullPrice and price are zero or negative.
			if (item.FullPrice<=0 && item.price<=0) {
				price.setVisibility(View.INVISIBLE);
			}

			price.setTextColor(Color.parseColor(Utility.mem().ColorPrice));

			if (Utility.mem().ma.getResources().getString(R.string.kioskType)!=null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON")) {
				if (item.summary.equals("")==false) {
					descriz.setText(item.summary);
				}
			}

			// Composite products ("C") replace the computed price text with a label but keep its
			// visibility.
			if (item.TipoProdotto.equals("C")) {
				price.setText(Utility.mem().getLbl("PRODOTTOCOMPOSTO"));
			}


			custom.setFontTextLeaveColor(tv, true, 22);

			custom.setFontText(descriz, false, 18);
			custom.setStyle(descriz, "DESCRIZIONEPRODOTTO");

			custom.setFontTextLeaveColor(price, true, 18);

			custom.setFontText(lblScontistica, true, 16);
			lblScontistica.setTextColor(Color.parseColor("#FFFFFF"));

			// Sold-out reuses the badge in grey, dims the image to 0.3 and hides the price,
			// whatever discount or price was set before.
			if (item.esaurito.equals("1")) {
				lblScontistica.setVisibility(View.VISIBLE);
				lblScontistica.setBackgroundColor(Color.parseColor("#999999"));
				lblScontistica.setText(Utility.mem().getLbl("Sold out"));
				lblScontistica.setTextSize(14.0f);
				image.setAlpha(0.3f);
				price.setVisibility(View.INVISIBLE);
			}

			// For AXON, titles longer than 70 characters are cut to 70 plus "...", which also
			// drops any " x quantity" suffix added earlier.
			if (Utility.mem().ma.getResources().getString(R.string.kioskType)!=null && Utility.mem().ma.getResources().getString(R.string.kioskType).equals("AXON") && item.value.length()>70) {
				tv.setText(item.value.substring(0, 70)+"...");
			}

			vv.refreshDrawableState();
		} catch (Exception ex) {
			// Any exception while filling is only logged; the partly filled row is still returned.
			Log.i("GINGU", "ERROR:"+ex.getMessage());
		}
		return vv;
	}
}
