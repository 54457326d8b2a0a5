/*
 * Binds ChatContent rows into one recycled chat bubble layout, switching its subviews by the
 * message's type code and by whether it was sent or received. getView reuses a ChatItemHolder kept
 * in the row's tag and first hides every optional view. It then shows one of these: text with an
 * optional split translation through bindTextMessage, a file label, a scaled image loaded with
 * Glide, or a call icon. Next it compares the row with its neighbours through isSameDirection and
 * AppUtils.isSameTime to decide whether the clock and sender name show and whether a bottom margin
 * is added. Image taps and long presses reach the activity through the listener field, which must
 * hold a ChatActivityHolder before any tap.
 */
package app.chat.adapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.R;

import app.call.listener.ChatActivityHolder;
import app.call.listener.ChatFileHolder;
import app.database.AppUtils;
import app.dialog.DeleteConfirmDialog;
import app.ui.AppConfig;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * How a row draws depends on the items just before and after it in the adapter, so adding or
 * removing an item changes how its neighbours look once they are bound again.
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatContent> {

    /**
     * Caches the subviews found once per inflated row; getView stores it as the view's tag and
     * reads it back when a view is recycled.
     */
    public class ChatItemHolder {
        public TextView dateAnchorText;
        public RelativeLayout msgContainer;
        public TextView msgText;
        public TextView nameText;
        public TextView clockText;
        public RelativeLayout textContainer;
        public TextView fileText;
        public ImageView contentImage;
        public ImageView chatImage;
        public TextView translatedText;
    }

    /**
     * Declares no methods; the long-press handler and the image tap listeners cast the listener
     * field to ChatActivityHolder to reach its activity.
     */
    public interface ChatItemListener{

    }

    /**
     * Written into nameText only when a row is first inflated; recycled rows keep that text.
     */
    public final String userName;
    /**
     * Must hold a ChatActivityHolder before any row is long-pressed or any image tapped; it is
     * only cast at that moment, so a wrong value fails at the press, not when it is assigned.
     */
    public ChatItemListener listener;

    /**
     * resId is passed to ArrayAdapter, but getView always inflates item_chat_container itself.
     */
    public ChatMessageAdapter(Context context, final String userName, int resId)
    {
        super(context, resId);
        this.userName = userName;
    }

    /**
     * True when both messages are received or both are sent; getView's neighbour pass treats such
     * adjacent rows as one run.
     */
    public final boolean isSameDirection(ChatContent a, ChatContent b)
    {
        return a.isRecved() == b.isRecved();
    }

    /**
     * Splits the message at the anchor character if one is present. For the text "ab" + anchor +
     * "cd", lastIndexOf gives 2, so the second part is "cd" and the first is "ab". A received row
     * shows the first part in translatedText and the second in msgText, and a sent row swaps them.
     * Without the anchor, only msgText shows, with the whole text. A null message leaves both
     * views as the caller set them, but the bubble background is still chosen by direction.
     */
    public final void bindTextMessage(ChatItemHolder viewHolder, int position)
    {
        String msgOrg = getItem(position).getMsg();
        final char[] anchor = {'\u11a0'};
        if(msgOrg != null)
        {
            if (msgOrg.contains(new String(anchor)))
            {
                // The anchor is one char, so +1 skips exactly it; because lastIndexOf is used,
                // with several anchors only the text after the final one becomes the second part,
                // and earlier anchors stay in the first.
                String msgTran = msgOrg.substring(msgOrg.lastIndexOf(new String(anchor)) + 1, msgOrg.length());
                msgOrg = msgOrg.substring(0, msgOrg.lastIndexOf(new String(anchor)));

                viewHolder.translatedText.setVisibility(View.VISIBLE);
                viewHolder.msgText.setVisibility(View.VISIBLE);
                if (getItem(position).isRecved())
                {
                    viewHolder.translatedText.setText(msgOrg);
                    viewHolder.msgText.setText(msgTran);
                }
                else
                {
                    viewHolder.translatedText.setText(msgTran);
                    viewHolder.msgText.setText(msgOrg);
                }
            }
            else
            {
                viewHolder.translatedText.setVisibility(View.GONE);
                viewHolder.msgText.setVisibility(View.VISIBLE);
                viewHolder.msgText.setText(msgOrg);
            }
        }
        // Runs whatever the message holds, so a recycled row never keeps the other direction's
        // bubble background.
        if (getItem(position).isRecved())
            viewHolder.msgContainer.setBackgroundResource(R.drawable.chatfrom_bg);
        else
            viewHolder.msgContainer.setBackgroundResource(R.drawable.chatto_bg);
    }


    /**
     * Binding runs in a fixed order. It recovers or builds the holder, resets the shared views,
     * sets the date anchor and alignment, fills content by type, then works out clock, name and
     * margin from the neighbours. Later steps overwrite earlier ones; for example, the name
     * visibility set by direction is reset to GONE before the neighbour pass decides it.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChatItemHolder viewHolder;
        // Views are looked up only when a row is first inflated; a recycled view brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_container, parent, false);
            viewHolder = new ChatItemHolder();
            viewHolder.dateAnchorText = (TextView)convertView.findViewById(R.id.date_anchor_text);
            viewHolder.nameText = (TextView)convertView.findViewById(R.id.chat_item_name);
            viewHolder.msgText = (TextView)convertView.findViewById(R.id.chat_content_msg);
            viewHolder.chatImage = (ImageView) convertView.findViewById(R.id.chat_content_chat_image);
            viewHolder.msgContainer = (RelativeLayout)convertView.findViewById(R.id.chat_content_msg_container);
            viewHolder.translatedText = (TextView)convertView.findViewById(R.id.chat_translated_msg);
            viewHolder.clockText = (TextView)convertView.findViewById(R.id.chat_item_clock);
            viewHolder.textContainer = (RelativeLayout)convertView.findViewById(R.id.chat_item_text_container);
            viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.chat_content_image);
            viewHolder.fileText = (TextView)convertView.findViewById(R.id.chat_content_file);
            viewHolder.nameText.setText(userName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChatItemHolder) convertView.getTag();
        }

        boolean recved = getItem(position).isRecved();

        // The inflated layout's root must be a LinearLayout; its gravity pushes the row to the
        // start for received messages and to the end for sent ones.
        LinearLayout chatItemContainer = ((LinearLayout) convertView);

        String dateInfo = getItem(position).getTime();
        // getTime must contain a space; everything before the last space becomes the anchor label,
        // for example the yyyy-MM-dd part of a yyyy-MM-dd HH:mm:ss time.
        viewHolder.dateAnchorText.setText(dateInfo.substring(0, dateInfo.lastIndexOf(" ")));
        if(recved)
            chatItemContainer.setGravity(Gravity.START);
        else
            chatItemContainer.setGravity(Gravity.END);
        int type = getItem(position).getType();

        // Every optional view is hidden first, and the image's tap handler cleared, because a
        // recycled row would otherwise keep them for an earlier message of another type.
        viewHolder.textContainer.setOnClickListener(null);
        viewHolder.msgText.setVisibility(View.GONE);
        viewHolder.fileText.setVisibility(View.GONE);
        viewHolder.contentImage.setVisibility(View.GONE);
        viewHolder.chatImage.setVisibility(View.GONE);
        viewHolder.translatedText.setVisibility(View.GONE);
        {

            // Date anchor
            {

                // The first row always shows its date anchor. A later row shows it only when
                // AppUtils.getDayDiff, given the previous row's time and this row's time in the
                // same pattern, is not 0.
                if (position == 0){
                    LinearLayout dateAnchorContainer = (LinearLayout) viewHolder.dateAnchorText.getParent();
                    dateAnchorContainer.setVisibility(View.VISIBLE);
                }
                else {
                    LinearLayout dateAnchorContainer = (LinearLayout) viewHolder.dateAnchorText.getParent();
                    if (AppUtils.getDayDiff(("yyyy-MM-dd HH:mm:ss"), getItem(position - 1).getTime(), getItem(position).getTime()) == 0) {
                        dateAnchorContainer.setVisibility(View.GONE);
                    } else {
                        dateAnchorContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The layout params object stays with the recycled view, so both alignment rules are
            // removed before this direction's rule is added; otherwise a row that changed
            // direction would keep both.
            final RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
            textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            if (recved) {
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                viewHolder.nameText.setVisibility(View.VISIBLE);
            } else {
                textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                viewHolder.nameText.setVisibility(View.GONE);
            }
            viewHolder.textContainer.setLayoutParams(textLayoutParams);

            // The clock shows the HH:mm part of the parsed time. On a ParseException the trace is
            // printed and clockText keeps whatever text the recycled row held.
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getItem(position).getTime());
                viewHolder.clockText.setText(new SimpleDateFormat("HH:mm").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Shown by default and hidden again only by the type 11 branch; a type not listed
            // below leaves this container visible with every content view inside it hidden.
            viewHolder.msgContainer.setVisibility(View.VISIBLE);
            // Type 10 is plain text, bound through bindTextMessage.
            if(type == 10)
            {
                viewHolder.msgText.setVisibility(View.VISIBLE);
                {
                    bindTextMessage(viewHolder, position);
                }
            }
            else if(type == 14)
            {
                // Type 14 shows the message text after a fixed label; a null message leaves
                // fileText with the recycled row's earlier text.
                viewHolder.fileText.setVisibility(View.VISIBLE);

                String fileName = getItem(position).getMsg();

                if(fileName != null)
                {
                    viewHolder.fileText.setText("파일 : " + fileName);
                }

                if (getItem(position).isRecved())
                    viewHolder.msgContainer.setBackgroundResource(R.drawable.chatfrom_bg);
                else
                    viewHolder.msgContainer.setBackgroundResource(R.drawable.chatto_bg);
            }
            else if(type == 11)
            {
                // Type 11 hides the text bubble and shows only contentImage.
                viewHolder.msgContainer.setVisibility(View.GONE);
                viewHolder.contentImage.setVisibility(View.VISIBLE);

                // Glide keeps the original source data in its disk cache; all three load paths
                // below use this setting.
                DiskCacheStrategy cacheStrategy = DiskCacheStrategy.SOURCE;

                try {
                    File fileLoad;
                    if(getItem(position).isRecved())
                    {
                        // Received images are looked up under AppConfig.chatFileDir. A sent message
                        // that already contains a path separator is used as the path itself.
                        fileLoad = new File(AppConfig.chatFileDir + "/" + getItem(position).getMsg());
                    }
                    else
                    {
                        // A null message on a sent row throws at msg.contains and is handled by
                        // the catch below. On a received row, a null message instead turns into
                        // the text null inside the path.
                        String msg = getItem(position).getMsg();
                        if(msg.contains(File.separator))
                            fileLoad = new File(msg);
                        else
                            fileLoad = new File(AppConfig.chatFileDir + "/" + msg);
                    }

                    if(fileLoad.exists())
                    {
                        {
                            // With inJustDecodeBounds set, decodeFile only fills in the width and
                            // height in options and allocates no pixels.
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(fileLoad.getAbsolutePath(), options);
                            int imageHeight = options.outHeight;
                            int imageWidth = options.outWidth;

                            int maxWidth = 960;
                            int maxHeight = 540;

                            float denHeight = imageHeight / (float) maxHeight;
                            float denWidth = imageWidth / (float) maxWidth;


                            // This fits the image within 960 by 540 and keeps the aspect ratio.
                            // For example, 1920 by 500 gives denWidth 2 and so 960 by 250.
                            // denHeight, taken again from the scaled height, is about 0.46 there
                            // and changes nothing. The int /= float truncates.
                            if (denWidth > 1)
                            {
                                imageWidth /= denWidth;
                                imageHeight /= denWidth;
                            }
                            denHeight = imageHeight / (float) maxHeight;
                            if (denHeight > 1)
                            {
                                imageWidth /= denHeight;
                                imageHeight /= denHeight;
                            }
                            // The view is sized to the scaled dimensions, while Glide below is
                            // asked for 960 by 540 and center-crops into that view.
                            RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams) viewHolder.contentImage.getLayoutParams();

                            imageViewParams.width = imageWidth;
                            imageViewParams.height = imageHeight;

                            viewHolder.contentImage.setLayoutParams(imageViewParams);

                            // Calling into on the ImageView replaces any earlier Glide request for
                            // that view, so a recycled row does not later receive the previous
                            // message's image.
                            RequestManager requestManager = Glide.with(getContext());
                            Uri uri = Uri.fromFile(fileLoad);

                            DrawableTypeRequest<Uri> request = requestManager.from(Uri.class);
                            request.load(uri);
                            request.override(maxWidth, maxHeight);
                            request.centerCrop();
                            request.diskCacheStrategy(cacheStrategy);
                            request.dontAnimate();
                            request.into(viewHolder.contentImage);

                            // Only a file that exists gets ImageClickListener; the other two paths
                            // attach listeners that notify instead of opening the image.
                            viewHolder.textContainer.setOnClickListener(new ImageClickListener(this, position));

                        }
                    }
                    else
                    {
                        // A missing file shows btn_del_gray at 300 by 300, and a tap goes to
                        // ImageMissingListener.
                        DrawableTypeRequest<Integer> request = Glide.with(getContext()).load(R.drawable.btn_del_gray);
                        request.override(300, 300);
                        request.centerCrop();
                        request.diskCacheStrategy(cacheStrategy);
                        request.dontAnimate();
                        request.into(viewHolder.contentImage);

                        viewHolder.textContainer.setOnClickListener(new ImageMissingListener(this, position));
                    }
                } catch(NullPointerException e)
                {
                    // Any NullPointerException inside the try, such as the null sent message
                    // above, falls back to the same 300 by 300 placeholder, but a tap then goes to
                    // ImageFailListener.
                    e.printStackTrace();
                    DrawableTypeRequest<Integer> request = Glide.with(getContext()).load(R.drawable.btn_del_gray);
                    request.override(300, 300);
                    request.centerCrop();
                    request.diskCacheStrategy(cacheStrategy);
                    request.dontAnimate();
                    request.into(viewHolder.contentImage);

                    viewHolder.textContainer.setOnClickListener(new ImageFailListener(this, position));
                }


                if (getItem(position).isRecved())
                    viewHolder.msgContainer.setBackgroundResource(R.drawable.chatfrom_bg);
                else
                    viewHolder.msgContainer.setBackgroundResource(R.drawable.chatto_bg);
            }
            else if( type == 15 )
            {
                // Types 15 and 16 show text as type 10 does, plus a call icon in chatImage:
                // icon_call_o for 15 and icon_call_x for 16.
                bindTextMessage(viewHolder, position);
                viewHolder.chatImage.setImageResource(R.drawable.icon_call_o);
                viewHolder.chatImage.setVisibility(View.VISIBLE);
            }
            else if( type == 16 )
            {
                bindTextMessage(viewHolder, position);
                viewHolder.chatImage.setImageResource(R.drawable.icon_call_x);
                viewHolder.chatImage.setVisibility(View.VISIBLE);
            }
            else if( type == 17 )
            {
                // Type 17 runs bindTextMessage, then replaces msgText with the full raw message,
                // anchor included; translatedText keeps any part that bindTextMessage gave it.
                bindTextMessage(viewHolder, position);
                String msg = getItem(position).getMsg();

                viewHolder.chatImage.setImageResource(R.drawable.icon_call_o);
                viewHolder.chatImage.setVisibility(View.VISIBLE);
                viewHolder.msgText.setText(msg);
                viewHolder.msgText.setVisibility(View.VISIBLE);
            }


            // As with the container rules, both clock rules are removed before one is set; the
            // clock sits after the bubble for received rows and before it for sent rows.
            final RelativeLayout.LayoutParams clockParams = (RelativeLayout.LayoutParams) viewHolder.clockText.getLayoutParams();
            clockParams.removeRule(RelativeLayout.END_OF);
            clockParams.removeRule(RelativeLayout.START_OF);
            if (recved) {
                clockParams.addRule(RelativeLayout.END_OF, R.id.chat_item_text_container);
            } else {
                clockParams.addRule(RelativeLayout.START_OF, R.id.chat_item_text_container);
            }
            viewHolder.clockText.setLayoutParams(clockParams);

            {
                // The bottom margin is reset to 0 here, so only the neighbour pass below can add
                // the 50 pixel gap.
                RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                marginParams.setMargins(0, 0, 0, 0);
                viewHolder.textContainer.setLayoutParams(marginParams);
            }

            // Clock and name start hidden and the branches below turn them on; the name is only
            // ever made visible for received rows.
            viewHolder.clockText.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
            ChatContent thisChatContent = getItem(position);
            ChatContent lowerChatContent;
            ChatContent upperChatContent;
            // The last row always shows its clock. A received last row shows its name in three
            // cases: it is also the first row, the previous row is the other direction, or the
            // previous row is the same direction and AppUtils.isSameTime holds. A same-direction
            // previous row at another time hides the name.
            if (position + 1 == getCount())        // 끝이면 나를 따른다
            {
                viewHolder.clockText.setVisibility(View.VISIBLE);
                if (thisChatContent.isRecved()) {
                    if (position != 0) {
                        upperChatContent = getItem(position - 1);
                        if (isSameDirection(thisChatContent, upperChatContent))        // 이전과 같냐??
                        {
                            if (AppUtils.isSameTime(upperChatContent.getTime(), thisChatContent.getTime()))    ///< 같은 시간이면
                            {
                                viewHolder.nameText.setVisibility(View.VISIBLE);                 ///< 보여주고

                            }
                            else
                            {
                                viewHolder.nameText.setVisibility(View.GONE);
                            }
                        } else {
                            viewHolder.nameText.setVisibility(View.VISIBLE);
                        }
                    } else
                        viewHolder.nameText.setVisibility(View.VISIBLE);
                }
            } else if (position == 0)       // 맨처음이면 다음만 본다
            {
                // This branch runs only when there are at least two rows, so position + 1 exists.
                // A received first row always shows its name. The clock and the 50 pixel margin
                // are added except when the next row has the same direction and a different time;
                // then the clock stays hidden.
                lowerChatContent = getItem(position + 1);
                if (AppUtils.isSameTime(thisChatContent.getTime(), lowerChatContent.getTime()))  ///< 시간 비교
                {
                    boolean isSameGroup = isSameDirection(thisChatContent, lowerChatContent);
                    if(isSameGroup)
                    {
                        viewHolder.clockText.setVisibility(View.VISIBLE);
                        if (thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                        marginParams2.setMargins(0, 0, 0, 50);
                        viewHolder.textContainer.setLayoutParams(marginParams2);

                    }
                    else
                    {
                        viewHolder.clockText.setVisibility(View.VISIBLE);

                        if (thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                        marginParams2.setMargins(0, 0, 0, 50);
                        viewHolder.textContainer.setLayoutParams(marginParams2);
                    }
                }
                else ///< 시간이 다를때
                {
                    boolean isSameGroup = isSameDirection(thisChatContent, lowerChatContent);
                    if(isSameGroup)
                    {
                        viewHolder.clockText.setVisibility(View.GONE);

                        if (thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.clockText.setVisibility(View.VISIBLE);
                        if (thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                        marginParams2.setMargins(0, 0, 0, 50);
                        viewHolder.textContainer.setLayoutParams(marginParams2);
                    }
                }
            } else   // 맨끝이 아니고 맨처음이 아니면 upper,  lower와 비교 한다
            {
                // A middle row compares with both neighbours, and the four branches below cover
                // these cases: both match in direction, neither does, only the previous does, or
                // only the next does. For example, take a received row between two received rows,
                // at the same time as the previous row but not the next. It shows its name, keeps
                // the clock hidden and keeps margin 0.
                lowerChatContent = getItem(position + 1);
                upperChatContent = getItem(position - 1);

                boolean isSameLower = isSameDirection(lowerChatContent, thisChatContent);
                boolean isSameUpper = isSameDirection(upperChatContent, thisChatContent);

                boolean isSameTimeLower = AppUtils.isSameTime(thisChatContent.getTime(), lowerChatContent.getTime()); ///< 해당위치 vs 다음위치 시간비교
                boolean isSameTimeUpper = AppUtils.isSameTime(upperChatContent.getTime(), thisChatContent.getTime()); ///< 전 위치 vs 해당위치

                if(isSameLower && isSameUpper)
                {
                    // The name starts hidden here and shows only if the previous row has the same
                    // time; in both sub-cases the clock and margin follow whether the next row has
                    // the same time.
                    if (thisChatContent.isRecved())
                        viewHolder.nameText.setVisibility(View.GONE);
                    if(isSameTimeUpper)
                    {
                        if (thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.VISIBLE);

                        if(isSameTimeLower)
                        {
                            viewHolder.clockText.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                            marginParams2.setMargins(0, 0, 0, 50);
                            viewHolder.textContainer.setLayoutParams(marginParams2);
                        }
                    }
                    else ///< 다른 시간
                    {
                        if(isSameTimeLower)
                        {
                            viewHolder.clockText.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                            marginParams2.setMargins(0, 0, 0, 50);
                            viewHolder.textContainer.setLayoutParams(marginParams2);
                        }
                        else
                        {
                            viewHolder.clockText.setVisibility(View.GONE);
                        }
                    }

                }
                else if(isSameLower == false && isSameUpper == false) ///< 아무도 안맞는경우
                {
                    // A row between two rows of the other direction always shows its clock and the
                    // margin, and its name if received.
                    viewHolder.clockText.setVisibility(View.VISIBLE);
                    if (thisChatContent.isRecved())
                        viewHolder.nameText.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                    marginParams2.setMargins(0, 0, 0, 50);
                    viewHolder.textContainer.setLayoutParams(marginParams2);
                }
                else if(isSameUpper) ///< 윗줄만 맞는경우
                {
                    // Only the previous row matches in direction. The clock always shows, and name
                    // and margin are added only when the time also matches the previous row.
                    if(isSameTimeUpper)
                    {
                        viewHolder.clockText.setVisibility(View.VISIBLE);
                        if (thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams marginParams2 = (RelativeLayout.LayoutParams) viewHolder.textContainer.getLayoutParams();
                        marginParams2.setMargins(0, 0, 0, 50);
                        viewHolder.textContainer.setLayoutParams(marginParams2);

                    }
                    else
                    {
                        viewHolder.clockText.setVisibility(View.VISIBLE);
                        if(thisChatContent.isRecved())
                            viewHolder.nameText.setVisibility(View.GONE);
                    }

                }
                else ///< 아랫줄만 맞는경우
                {
                    // Only the next row matches in direction. A received row shows its name, the
                    // clock shows only when the time matches the next row, and no margin is added.
                    if(thisChatContent.isRecved())
                        viewHolder.nameText.setVisibility(View.VISIBLE);
                    if(isSameTimeLower)
                    {
                        viewHolder.clockText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.clockText.setVisibility(View.GONE);
                    }
                }
            }
        }

        {
            // Set again on every bind, so the listener always carries this row's position.
            // Returning true consumes the long press, so the click listener does not also fire.
            viewHolder.textContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ChatActivityHolder handler = (ChatActivityHolder)listener;
                    new DeleteConfirmDialog(handler.activity, new ChatFileHolder(handler, position)).show();

                    return true;
                }
            });
        }


        return convertView;
    }
}
