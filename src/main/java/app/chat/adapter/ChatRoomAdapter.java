/*
 * Renders the chat room list. Each ChatRoom row shows an avatar (its bitmap, or a default chosen
 * by gender), the name, the last message, an unread badge, an icon picked by the last message's
 * type code, and the last time. getView reuses a ChatRoomHolder kept in the row's tag. indexOfUser
 * finds a room by call number, and remove frees a room's bitmap before dropping it from the list.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Others.RadiusImageView;
import com.telnono.realtime.randomlivevideochat.R;

import app.chat.ui.ChatListFragment.ChatRoom;
import app.database.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ChatRoomAdapter extends ArrayAdapter<ChatRoom> {

    /**
     * The same context passed to ArrayAdapter; getView inflates item_chat_room from it.
     */
    public Context context;
    public class ChatRoomHolder{
        public RadiusImageView userImage;
        public TextView nameText;
        public TextView msgText;
        public ImageView msgImage;
        public TextView clockText;
        public TextView badgeText;
    }
    public ChatRoomAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * Linear scan in list order: the first room whose userCallNumber equals the argument wins, and
     * -1 means none matched. Every room scanned must have a non-null userCallNumber, since equals
     * is called on it.
     */
    public int indexOfUser(String userCallNumber)
    {
        for(int i=0;i<getCount();++i)
        {
            ChatRoom room = getItem(i);
            if(room.userCallNumber.equals(userCallNumber))
                return i;
        }

        return -1;
    }

    /**
     * Recycles the room's bitmap before removing it, so that ChatRoom must not be shown again
     * afterwards.
     */
    @Override
    public void remove(ChatRoom object) {
        if( object.profileImage != null)
            object.profileImage.recycle();
        super.remove(object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatRoomHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_room, parent, false);
            holder = new ChatRoomHolder();
            holder.userImage = (RadiusImageView)convertView.findViewById(R.id.chat_room_item_user_img);///< 이미지뷰
            holder.nameText = (TextView)convertView.findViewById(R.id.chat_room_item_name);                ///< 이름텍스트
            holder.msgText = (TextView)convertView.findViewById(R.id.chat_room_item_msg_text);             ///< 메시지내용
            holder.msgImage = (ImageView)convertView.findViewById(R.id.chat_room_item_msg_img);
            holder.clockText = (TextView)convertView.findViewById(R.id.chat_room_item_clock);              ///< 시간
            holder.badgeText = (TextView)convertView.findViewById(R.id.chat_room_badge);
            convertView.setTag(holder);
        } else {
            holder = (ChatRoomHolder) convertView.getTag();
        }

        ChatRoom item = getItem(position);

        // A room without a bitmap gets a default image: gender exactly "F" picks the woman image
        // and any other value the man image. gender must be non-null here.
        if(item.profileImage != null)
            holder.userImage.setImageBitmap(item.profileImage);
        else {
            if(item.gender.equals("F"))
                holder.userImage.setImageResource(R.drawable.img_profile_woman);
            else
                holder.userImage.setImageResource(R.drawable.img_profile_man);
        }
        // Name and message fall back to an empty string so a recycled row never shows the previous
        // room's text.
        if(item.userName != null)
            holder.nameText.setText(item.userName);
        else
            holder.nameText.setText("");

        if(item.lastMessage != null && !item.lastMessage.equals(""))
            holder.msgText.setText(item.lastMessage);
        else
            holder.msgText.setText("");


        // A count of 0 hides the badge; any other count, negative included, is shown as text.
        if(item.unreadCount == 0)
        {
            holder.badgeText.setVisibility(View.GONE);
        }
        else
        {
            holder.badgeText.setVisibility(View.VISIBLE);
            holder.badgeText.setText("" + item.unreadCount);
        }




        int msgType = item.msgType;

        // Type 10 and any unlisted type clear the icon, and 14 and 11 show the movie and image
        // icons. Types 15 and 17 share icon_call_o, and 16 uses icon_call_x.
        if( msgType == 10) {
            holder.msgImage.setVisibility(View.GONE);
            holder.msgImage.setImageDrawable(null);
        }
        else if( msgType == 14){
            holder.msgImage.setVisibility(View.VISIBLE);
            holder.msgImage.setImageResource(R.drawable.icon_mov);
        }
        else if( msgType == 11)
        {
            holder.msgImage.setVisibility(View.VISIBLE);
            holder.msgImage.setImageResource(R.drawable.icon_img);
        }
        else if( msgType == 15 )
        {
            holder.msgImage.setImageResource(R.drawable.icon_call_o);
            holder.msgImage.setVisibility(View.VISIBLE);
        }
        else if( msgType == 16)
        {
            holder.msgImage.setImageResource(R.drawable.icon_call_x);
            holder.msgImage.setVisibility(View.VISIBLE);
        }
        else if( msgType == 17)
        {
            holder.msgImage.setImageResource(R.drawable.icon_call_o);
            holder.msgImage.setVisibility(View.VISIBLE);

        }
        else {
            holder.msgImage.setVisibility(View.GONE);
            holder.msgImage.setImageDrawable(null);
        }

        // Shows HH:mm when AppUtils.getDayDiffFromNow gives 0 for lastTime, and yyyy/MM/dd
        // otherwise. If lastTime cannot be read, the trace is printed and the clock keeps the
        // recycled row's text.
        try {
            long differ = AppUtils.getDayDiffFromNow(
                    "yyyy-MM-dd HH:mm:ss", item.lastTime
            );

            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.lastTime);

            String clock;
            if (differ == 0) // 오늘
            {
                clock = new SimpleDateFormat("HH:mm").format(date);
            } else {
                clock = new SimpleDateFormat("yyyy/MM/dd").format(date);
            }
            holder.clockText.setText(clock);
        }
        catch(IllegalArgumentException | ParseException e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Only delegates to ArrayAdapter.sort, which reorders the rooms and, with the default notify
     * setting, refreshes the list.
     */
    @Override
    public void sort(Comparator<? super ChatRoom> comparator) {
        super.sort(comparator);
    }
}
