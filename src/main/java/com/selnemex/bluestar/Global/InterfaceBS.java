/*
 * Holds the callback interfaces that screens and dialogs implement to receive events. These
 * include a finished request's ResponseModel, a fingerprint result, row or menu clicks, the rows
 * chosen in a sheet dialog, the next page count to load, and delete requests for saved or recent
 * searches.
 */
package com.selnemex.bluestar.Global;

import com.selnemex.bluestar.Model.ResponseModel;
import com.selnemex.bluestar.Model.RowModel;

import java.util.List;

public class InterfaceBS
{
    public interface OnPostExecute
    {
        void onPostExecute(ResponseModel responseModel);
    }

    public interface OnFingerprint
    {
        void onFingerprint();
    }

    public interface OnSearchClickRawInterface
    {
        void onRawClick(String id);
    }

    public interface OnSheetDialogClickInterface
    {
        void onDone(List<RowModel> rowModelList);
        /**
         * Implementers must handle both outcomes, since a sheet dialog reports either chosen rows
         * through onDone or dismissal through onCancel.
         */
        void onCancel();
    }

    public interface  OnLoadMore
    {
        void onLoadMore(int pageCount);
    }

    public interface OnYesNoClickInterface
    {
        void onYesNoClickInterface();
    }

    public interface OnDeleteSaveRecentSearch
    {
        void onDeleteSaveRecentSearch(String id, EnumBS.NavigationType nvType);
    }

    public interface OnMoreMenuClickRawInterface
    {
        void onMenuItemClick(EnumBS.MenuItemType menuItemType);
    }
}
