/*
 * Feedback form with typed text, images attached in a three-column grid, and an optional contact.
 * Text changes go into vm.message, and the grid mirrors vm.items. While vm.loadingText is non-null
 * it serves as both the submit button label and a busy flag that blocks new submits. The button
 * looks activated only when there is text, at least one image and no submit in progress. Picked
 * images arrive in onPic and are passed to vm.addImages, and a ResultEvent of type 4 closes the
 * screen.
 */
package com.elvelin.framework.advice2;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.submit_resources.edit.Image;
import com.elvelin.framework.submit_resources.edit.ImgViewActivity;
import com.elvelin.framework.submit_resources.edit.PicChooseActivity;
import com.elvelin.framework.util.LD;
import com.shifeng.vip.R;

import app.resource.edit.ResourceEditViewModel;
import app.data.upload.UploadImage;
import app.ui.base.SimpleTextWatcher;
import app.ui.event.ResultEvent;
import app.util.StringUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback screen: a text body, a grid of attached images and an optional contact field. The
 * result is sent through ResourceEditViewModel.
 */
public class AdviceActivity extends PicChooseActivity {
    public RecyclerView rv;
    public EditText content;
    public TextView info;
    public ImageAdapter adapter;
    public EditText contact;
    public View clearContact,clearContent;
    public TextView submit;
    public ResourceEditViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advice_activity);
        content = (EditText) this.findViewById(R.id.content);
        info = (TextView) this.findViewById(R.id.info);
        // The watcher uses vm and clearContent, which are assigned further down in onCreate, so it
        // must not fire before onCreate returns.
        content.addTextChangedListener(new SimpleTextWatcher(){
        	@Override
        	public void afterTextChanged(Editable s) {
        		String txt = s.toString();
        		vm.message.setValue(txt);
        		// Counter shown as length over 100; for example 12 characters gives "12/100". The
        		// watcher itself does not cut the text at 100.
        		info.setText(txt.length()+"/100");
        		clearContent.setVisibility(txt.length()>0?View.VISIBLE:View.GONE);
        	}
		});
        clearContent=this.findViewById(R.id.clear);
        clearContent.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		content.setText("");
        	}
		});

        rv = (RecyclerView) this.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter(new ImageAdapter.Listener() {
            @Override
            public void onChange(int pos) {
                // pos is the adapter position: the image's index when an image cell is tapped, or
                // items.size() when the trailing add cell is tapped.
                choosePic(pos);
            }

            @Override
            public void onRemove(UploadImage image) {
                // The adapter passes the image object itself, so the view model is told which
                // image to drop regardless of where it sits now.
                vm.removeItem(image);
            }

            @Override
            public void onView(int pos) {
                // The viewer gets every image, local or remote, and opens at pos. pos matches
                // because the adapter lists images in the same order as vm.items.
                List<UploadImage> list = vm.items.getValue();
                ArrayList<Image.LocalRemoteUrl> images = new ArrayList<>(list.size());
                for(UploadImage image:list) {
                    images.add(image.toLocalRemoteUrl());
                }
                ImgViewActivity.start(AdviceActivity.this,images,pos);
            }
        });
        rv.setAdapter(adapter);

        contact=(EditText) findViewById(R.id.contacttxt);
        contact.addTextChangedListener(new SimpleTextWatcher(){
        	@Override
        	public void afterTextChanged(Editable s) {
        		clearContact.setVisibility(s.toString().length()>0?View.VISIBLE:View.GONE);
        	}
		});
        clearContact = findViewById(R.id.clearcontact);
        clearContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact.setText("");
			}
		});
     // 确认
 		submit = (TextView) findViewById(R.id.submit);
 		submit.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
                // A non-null loadingText means a submit is in progress, so taps are ignored until
                // it goes back to null.
                if(vm.loadingText.getValue()!=null) {
                    return;
                }
                String text = content.getText().toString();
 				// Only text that is empty after trimming is rejected here; images are not checked,
 				// although the activated look set below also needs one.
 				if (StringUtil.isEmpty(text.trim())) {
 					ToastUtil.showMessage("请填写建议内容");
 					return;
 				}
 				// The content is sent untrimmed, the contact trimmed.
 				vm.submit(text,
                        contact.getText().toString().trim());
 			}
 		});

        // ViewModelProvider scopes the view model to this activity, so it and its LiveData outlive
        // configuration changes; the listeners above touch vm only when they fire, after this
        // assignment.
        vm = new ViewModelProvider(this,new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(ResourceEditViewModel.class);


        vm.items.observe(this,new Observer<List<UploadImage>>() {
            @Override
            public void onChanged(List<UploadImage> images) {
                adapter.setItems(images);
            }
        });
        vm.loadingText.observe(this,new Observer<String>() {
            @Override
            public void onChanged(String s) {
            	// null restores the default label "提交".
            	submit.setText(s==null?"提交":s);
            }
        });
        LD.combine3(vm.message, vm.items, vm.loadingText, this,
				new LD.OnChanged3<String, List<UploadImage>, String>() {
					@Override
					public void onChanged(String content, List<UploadImage> images, String submitState) {
						// Skips the update while message has no value yet, e.g. before the first
						// edit, leaving the button's activated state as it was.
						if(content==null)return;
				    	// Example: text " ok " with two images and no loading text gives true;
				    	// text "   " gives false because its trimmed length is 0.
				    	boolean activated = content.trim().length()>0 && images!=null && images.size()>0 && submitState==null;
				    	submit.setActivated(activated);
					}
				});
        vm.getEvent().observe(this, new Observer<ResultEvent>() {
			@Override
			public void onChanged(ResultEvent s) {
				if(s==null)return;
				switch (s.type) {
				// Type 4 finishes the screen; every other type is ignored.
				case 4:
					finish();
					break;

				default:
					break;
				}
			}
		});

    }

    @Override
    public void onPic(int pos, List<Uri> uri) {
        // Forwards the picked Uris and the position they were chosen for; the grid only redraws
        // through the vm.items observer.
        vm.addImages(uri,pos);

    }
}
