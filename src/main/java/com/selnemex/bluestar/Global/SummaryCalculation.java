/*
 * Totals a list of RowModel rows and writes the results into five summary TextViews found in the
 * given activity. All of the work happens in the constructor, so the activity's current layout
 * must already contain those view ids. Carat, rapaport rate and amount are read from each row as
 * strings and parsed as doubles. The price-dependent totals are masked when hidePrice is "1".
 */
package com.selnemex.bluestar.Global;

import android.app.Activity;
import android.widget.TextView;

import com.selnemex.bluestar.Model.RowModel;
import com.selnemex.bluestar.R;

import java.util.List;

public class SummaryCalculation
{
    private int totalCounter=0;
    private double totalCts=0.0;
    private double totalPrice=0.0;
    private double totalAvgPricePerCts=0.0;
    private double totalAvgDisc=0.0;
    private double totalAmount=0.0;
    private Activity activity;
    private List<RowModel> arrList;
    private Utils utils;
    private String hidePrice="";

    public SummaryCalculation(Activity activity , List<RowModel> arrList , Utils utils , String hidePrice)
    {
        this.activity=activity;
        this.arrList=arrList;
        this.utils=utils;
        this.hidePrice=hidePrice;
        TextView txtTotalPcs=activity.findViewById(R.id.txtTotalPcs);
        TextView txtTotalCts=activity.findViewById(R.id.txtTotalCts);
        TextView txtTotalDiscount=activity.findViewById(R.id.txtTotalDiscount);
        TextView txtTotalPricePerCts=activity.findViewById(R.id.txtTotalPricePerCts);
        TextView txtTotalAmount=activity.findViewById(R.id.txtTotalAmount);
        // An empty list skips all parsing and writes fixed zero texts instead.
        if(arrList.size()!=0)
        {
            for(int i=0; i<arrList.size(); i++)
            {
                totalCounter=totalCounter+1;
                RowModel rowModel=arrList.get(i);
                // Double.parseDouble throws on a null or non-numeric string, and nothing here
                // catches it, so one bad row ends the constructor with an exception.
                totalCts=totalCts+Double.parseDouble(rowModel.getCarat());
                // totalPrice is the list price, carat times rapaport rate. For example, rows (1.0
                // ct, 5000, amount 4000) and (0.5 ct, 4000, amount 1800) give totalCts 1.5,
                // totalPrice 7000 and totalAmount 5800.
                totalPrice=totalPrice+(Double.parseDouble(rowModel.getCarat())*Double.parseDouble(rowModel.getRapaRate()));
                totalAmount=totalAmount+Double.parseDouble(rowModel.getAmount());
            }
            // For the example above, the discount is 5800/7000*100-100, about -17.14, and the
            // price per carat is 5800/1.5, about 3866.67.
            totalAvgDisc=(float)((totalAmount/totalPrice)*100)-100;
            totalAvgPricePerCts=(float)(totalAmount/totalCts);
            // A totalPrice or totalCts of zero makes the division infinite, or NaN when both
            // operands are zero, so such results are shown as 0.
            if(Double.isNaN(totalAvgDisc) || Double.isInfinite(totalAvgDisc))
                totalAvgDisc=0.0;
            if(Double.isNaN(totalAmount) || Double.isInfinite(totalAmount))
                totalAmount=0.0;
            if(Double.isNaN(totalAvgPricePerCts) || Double.isInfinite(totalAvgPricePerCts))
                totalAvgPricePerCts=0.0;
            txtTotalPcs.setText(String.valueOf(totalCounter));
            txtTotalCts.setText(utils.setTwoPointFormatter(String.valueOf(totalCts)));
            // When hidePrice is "1", only the piece and carat totals stay visible, and the three
            // price figures show a dash.
            if(hidePrice.equalsIgnoreCase("1"))
            {
                txtTotalDiscount.setText("-");
                txtTotalPricePerCts.setText("-");
                txtTotalAmount.setText("-");
            }
            else
            {
                txtTotalDiscount.setText(utils.setTwoPointFormatter(String.valueOf(totalAvgDisc)));
                txtTotalPricePerCts.setText("$ "+utils.setDecimalFormatter(String.valueOf(totalAvgPricePerCts)));
                txtTotalAmount.setText("$ "+utils.setDecimalFormatter(String.valueOf(totalAmount)));
            }
        }
        else
        {
            txtTotalPcs.setText("0");
            txtTotalCts.setText("0.00");
            txtTotalDiscount.setText("0.00");
            txtTotalPricePerCts.setText("$ 0.00");
            txtTotalAmount.setText("$ 0.00");
        }
    }
}
